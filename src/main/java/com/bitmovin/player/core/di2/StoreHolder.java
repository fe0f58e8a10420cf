/*
 * Exposes an AdContainerHolder through a single final getter.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.ads2.AdContainerHolder;

public final class StoreHolder {
    public final AdContainerHolder getStore() {
        return null;
    }
}
