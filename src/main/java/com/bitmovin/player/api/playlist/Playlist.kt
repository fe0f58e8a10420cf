package com.bitmovin.player.api.playlist

import com.bitmovin.player.api.source.Source

/**
 * The sources a player plays one after another, with the playlist [options].
 */
data class PlaylistConfig(
    val sources: List<Source>,
    val options: PlaylistOptions = PlaylistOptions(),
)

/**
 * Playlist settings; [replayMode] picks where replay starts after the last source finished.
 */
data class PlaylistOptions(
    val replayMode: ReplayMode = ReplayMode.FirstSource,
)

/**
 * Which source replay starts with.
 */
enum class ReplayMode {
    /**
     * The default of PlaylistOptions.replayMode.
     */
    FirstSource,
    LastSource,
}

/**
 * Access to the player's playlist.
 */
interface PlaylistApi {
    /**
     * The list order is the playback order.
     */
    val sources: List<Source>

    fun add(source: Source)

    /**
     * index is a position in sources.
     */
    fun add(source: Source, index: Int)

    fun remove(source: Source)

    fun remove(index: Int)

    fun seek(source: Source, position: Double)
}
