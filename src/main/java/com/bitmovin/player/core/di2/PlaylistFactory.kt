/*
 * Builds the starting playback state from a playlist config and links a playback controller into
 * the time service. Converted source ids seed both the ordered playlist state and the initial id
 * set; preload comes from the adaptation config.
 */
package com.bitmovin.player.core.di2

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.core.ads.PlayerFactory
import com.bitmovin.player.core.playback.PlaybackControls
import com.bitmovin.player.core.playback.PlaybackController
import com.bitmovin.player.core.state.PlaybackStateFlow
import com.bitmovin.player.core.state.StateHolder
import com.bitmovin.player.core.time.TimeService

internal abstract class PlaylistFactory {

    companion object {
        fun createPlaylistOptions(
            playerConfig: PlayerConfig,
            playlistConfig: PlaylistConfig
        ): PlaybackStateFlow {
            val playlist = PlayerFactory.toInternalSources(playlistConfig)
            // Duplicate ids stay in the list but collapse in the set, so for ids a, b, a the
            // playlist holds three entries and the initial set two.
            val preloadedSourceIds = playlist.map { it.id }
            return PlaybackStateFlow(
                playlist = StateHolder(preloadedSourceIds),
                initialSourceIds = StateHolder(preloadedSourceIds.toSet()),
                preload = StateHolder(playerConfig.adaptationConfig.preload)
            )
        }

        fun bindPlaybackService(playbackService: PlaybackController, timeService: TimeService): PlaybackControls {
            timeService.setPlaybackService(playbackService)
            return playbackService
        }
    }
}
