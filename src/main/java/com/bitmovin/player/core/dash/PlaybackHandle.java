/*
 * Disposable subtype that declares no members of its own.
 */
package com.bitmovin.player.core.dash;

import com.bitmovin.player.base.internal.Disposable;

public interface PlaybackHandle extends Disposable {
}
