/*
 * Holder that HandlerProvider2 reads to obtain a PermissionManager via getEventHandler.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.licensing.PermissionManager;

public final class HandlerHolder {
    public final PermissionManager getEventHandler() {
        return null;
    }
}
