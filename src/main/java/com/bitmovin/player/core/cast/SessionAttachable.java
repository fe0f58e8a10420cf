/*
 * A Disposable that can be attached to an InternalSource and is released through the Disposable
 * contract.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.playback.InternalSource;

public interface SessionAttachable extends Disposable {
    void attach(InternalSource internalSource);
}
