/*
 * A separate memberless Disposable subtype, distinct from PlaybackHandle as a type.
 */
package com.bitmovin.player.core.dash;

import com.bitmovin.player.base.internal.Disposable;

public interface PlaybackResource extends Disposable {
}
