/*
 * Disposable marker interface that declares no members of its own.
 */
package com.bitmovin.player.core.impression;

import com.bitmovin.player.base.internal.Disposable;

public interface PreferenceStore extends Disposable {
}
