/*
 * Disposable contract that reports a PermissionStatus and can be asked to request a permission.
 */
package com.bitmovin.player.core.licensing;

import com.bitmovin.player.base.internal.Disposable;

public interface PermissionManager extends Disposable {
    PermissionStatus getStatus();

    void request();
}
