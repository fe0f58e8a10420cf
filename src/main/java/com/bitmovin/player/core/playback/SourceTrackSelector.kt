package com.bitmovin.player.core.playback

import com.bitmovin.player.core.audio.AudioTrackIdStorage
import com.bitmovin.player.core.buffer.BufferLevelProvider
import com.bitmovin.player.core.dash.MetadataHolder
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.datasource.MediaSourceProvider
import com.bitmovin.player.core.mediasource.LoaderProvider
import com.bitmovin.player.core.playback3.TrackSelectionApi
import com.bitmovin.player.core.runtime.TimelineController
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.thumbnail.ThumbnailProvider

/**
 * What a source is given, once it is added to a playlist, to make its track choices through: the
 * per-source component the playlist scope builds for it. The source reads its state, metadata,
 * buffer levels, thumbnails and deficiency reporting from here.
 */
internal interface SourceTrackSelector {
    /**
     * The source's state is read and dispatched through this store.
     */
    val store: ExtendedPlayerState
    /**
     * Metadata for this source arrives over this channel.
     */
    val metadataChannel: TimelineController<MetadataHolder>
    val audioTrackIdStorage: AudioTrackIdStorage
    val bufferLevelProvider: BufferLevelProvider
    val thumbnailProvider: ThumbnailProvider
    val trackSelectionApi: TrackSelectionApi
    /**
     * The deficiency reporting named above goes through this listener.
     */
    val sourceEventListener: SourceEventListener
    val loaderProvider: LoaderProvider
    /**
     * Every property is a plain getter, so a source re-reads it on each access.
     */
    val mediaSourceProvider: MediaSourceProvider
}
