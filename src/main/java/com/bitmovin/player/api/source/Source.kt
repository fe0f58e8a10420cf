package com.bitmovin.player.api.source

import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.JavaEventEmitter
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.core.playback.DefaultSource

/**
 * One playable item built from a [SourceConfig]; it emits [SourceEvent]s.
 */
interface Source : EventEmitter<SourceEvent>, JavaEventEmitter {
    /** The configuration the source was created with. */
    val config: SourceConfig

    /** Whether this is the source currently played. */
    val isActive: Boolean

    /**
     * One of Unloaded, Loading or Loaded.
     */
    val loadingState: LoadingState

    /**
     * setAudioTrack expects the id of one of these tracks.
     */
    val availableAudioTracks: List<AudioTrack>

    /** Selects the audio track with the given [trackId]. */
    fun setAudioTrack(trackId: String)

    /**
     * create only wraps the config in a DefaultSource; it is loaded once given to a player.
     */
    companion object {
        /** A new source for [sourceConfig], to be loaded into a player. */
        fun create(sourceConfig: SourceConfig): Source = DefaultSource(sourceConfig)
    }
}
