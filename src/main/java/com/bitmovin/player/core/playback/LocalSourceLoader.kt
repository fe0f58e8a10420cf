package com.bitmovin.player.core.playback

/**
 * Puts a source added to the playlist into the local playback engine at its playlist index, and
 * takes a removed one out again.
 */
internal interface LocalSourceLoader {
    /**
     * index is the source's place in the playlist, not its place among the sources loaded so far.
     */
    fun loadSource(source: InternalSource, index: Int)

    fun unloadSource(source: InternalSource, index: Int)
}
