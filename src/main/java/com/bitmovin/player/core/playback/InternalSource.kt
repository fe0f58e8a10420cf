package com.bitmovin.player.core.playback

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.audio.AudioTrackIdStorage
import com.bitmovin.player.core.buffer.BufferState
import com.bitmovin.player.core.dash.MetadataHolder
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.datasource.MediaSourceProvider
import com.bitmovin.player.core.mediasource.LoaderProvider
import com.bitmovin.player.core.options.SourceOptions
import com.bitmovin.player.core.runtime.TimelineController
import com.bitmovin.player.core.timeline.Timeline

/**
 * Provides flags and access to engine-specific properties of a [Source]
 */
internal interface InternalSource : Source {
    /**
     * Used as the key when looking up per-source state in the player store.
     */
    val id: String
    val playbackOptions: SourceOptions
    val eventEmitter: SourceEventEmitter
    /**
     * Receives metadata to be released at its timeline position.
     */
    val metadataChannel: TimelineController<MetadataHolder>
    val isLive: Boolean
    /**
     * The buffer state of this source.
     */
    val bufferState: BufferState
    /**
     * Maps this source's audio track groups to the ids of its audio tracks.
     */
    val playbackMetrics: AudioTrackIdStorage
    /**
     * The timeline of this source.
     */
    val timeline: Timeline
    /**
     * The DRM session source of this source, null before a playlist takes it.
     */
    val loaderProvider: LoaderProvider?
    /**
     * Builds the media source of this source, null before a playlist takes it.
     */
    val mediaSourceProvider: MediaSourceProvider?

    /**
     * Sets the track selector of the source.
     */
    fun setTrackSelector(trackSelector: SourceTrackSelector)

    /**
     * Whether a playlist holds this source: from [setTrackSelector] until [reset].
     */
    val isAttached: Boolean

    /**
     * Resets the source.
     */
    fun reset()

    /**
     * Returns the source's buffer level for a specific [BufferType] that is set up
     * for a specific [MediaType].
     *
     * @param bufferType Player buffer type to get the buffer level of.
     * @param mediaType Type of media the buffer type is set up to buffer.
     */
    fun getBufferLevel(bufferType: BufferType, mediaType: MediaType): BufferLevel
}
