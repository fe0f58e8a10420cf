/*
 * Declares a Disposable contract that binds two InternalSource instances through one bind call.
 */
package com.bitmovin.player.core.factory;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.playback.InternalSource;

public interface SessionBinder extends Disposable {
    void bind(InternalSource internalSource, InternalSource internalSource2);
}
