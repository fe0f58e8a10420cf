package com.bitmovin.player.core.time

import com.bitmovin.player.base.internal.Disposable

/**
 * Keeps the store's playback time in step with the player that plays (local or remote).
 */
internal interface PlaybackTimeTranslator : Disposable {
    /** Writes the current time to the store at once, without waiting for the next update. */
    fun reportCurrentTime()
}
