package com.bitmovin.player.core.time

import com.bitmovin.player.core.playback.InternalSource

/**
 * Seeks to a position of a source, in seconds; [keepSeekFlag] tells whether the seek is announced
 * as a public seek (true) or made internally by the player (false).
 */
internal interface SeekService {
    /**
     * targetTime is a position within the given source, not within the whole playlist.
     */
    fun seek(source: InternalSource, targetTime: Double, keepSeekFlag: Boolean)
}
