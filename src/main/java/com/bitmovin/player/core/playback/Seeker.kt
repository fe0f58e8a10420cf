package com.bitmovin.player.core.playback

/**
 * Moves the playhead of the active source; [keepSeekFlag] tells whether the move is announced as
 * a public seek (true) or made internally by the player (false).
 */
internal interface Seeker {
    /**
     * The same time with keepSeekFlag false moves the playhead without a public seek.
     */
    fun seek(time: Double, keepSeekFlag: Boolean)
}
