/*
 * Bundles the thirty services built for one source. Nine of them, the store, thumbnail, metadata
 * channel, media source, loader, buffer level, track selection, audio track id storage and source
 * event listener, are exposed as SourceTrackSelector properties. The component holds no other
 * state and does no work beyond construction and one teardown. dispose() walks a fixed list of
 * nineteen Disposable services, skipping a null session attachment, and then disposes the
 * thumbnail provider last. A new service therefore needs a constructor parameter, and an entry in
 * that list if it must be torn down with the source.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.audio.AudioTrackIdStorage
import com.bitmovin.player.core.audio.AvailableAudioProcessor
import com.bitmovin.player.core.audio.PreferredAudioProcessor
import com.bitmovin.player.core.audio.SelectedAudioProcessor
import com.bitmovin.player.core.audioquality.AutoPreferredAudioQualityProcessor
import com.bitmovin.player.core.buffer.BufferLevelProvider
import com.bitmovin.player.core.cast.SessionAttachable
import com.bitmovin.player.core.dash.DashEventStreamMetadataTranslator
import com.bitmovin.player.core.dash.MetadataHolder
import com.bitmovin.player.core.dash.PlaybackHandle
import com.bitmovin.player.core.datasource.MediaSourceProvider
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.drm.DrmService
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.mediasource.BufferedLoaderFactory
import com.bitmovin.player.core.mediasource.LoaderProvider
import com.bitmovin.player.core.mediasource.SourceController
import com.bitmovin.player.core.metadata.HlsPlaylistTracker
import com.bitmovin.player.core.playback3.DownloadQualityListener
import com.bitmovin.player.core.playback3.TrackChangeObserver
import com.bitmovin.player.core.playback3.TrackSelectionApi
import com.bitmovin.player.core.quality.AvailableVideoQualityProcessor
import com.bitmovin.player.core.quality.SelectedVideoQualityProcessor
import com.bitmovin.player.core.runtime.TimelineController
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.subtitle.AvailableSubtitleTrackProcessor
import com.bitmovin.player.core.subtitle.ForcedSubtitleTrackProcessor
import com.bitmovin.player.core.subtitle.SelectedSubtitleTrackProcessor
import com.bitmovin.player.core.thumbnail.ThumbnailProvider
import com.bitmovin.player.core.time.DurationProcessor
import com.bitmovin.player.core.time.SourceTimelineListener

/**
 * The per-source services one playlist scope builds for a source (see PlayerComponentsFactory,
 * whose create lists the arguments in this order). The registry hands it to its source as the
 * source's track selector and disposes of it when the source is removed.
 *
 * The source reads what [SourceTrackSelector] declares from here; the other services work on
 * their own once built and are only disposed here.
 */
internal class SourceComponent(
    private val exoPlayer: ExoPlayerWrapper,
    override val store: ExtendedPlayerState,
    private val sessionAttachable: SessionAttachable?,
    private val durationProcessor: DurationProcessor,
    private val sourceController: SourceController,
    override val thumbnailProvider: ThumbnailProvider,
    override val metadataChannel: TimelineController<MetadataHolder>,
    override val mediaSourceProvider: MediaSourceProvider,
    private val availableVideoQualityProcessor: AvailableVideoQualityProcessor,
    private val dashEventStreamMetadataTranslator: DashEventStreamMetadataTranslator,
    private val playbackHandle: PlaybackHandle,
    private val hlsPlaylistTracker: HlsPlaylistTracker,
    private val sourceTimelineListener: SourceTimelineListener,
    private val drmService: DrmService,
    override val loaderProvider: LoaderProvider,
    private val bufferedLoaderFactory: BufferedLoaderFactory,
    override val bufferLevelProvider: BufferLevelProvider,
    private val downloadQualityListener: DownloadQualityListener,
    override val trackSelectionApi: TrackSelectionApi,
    private val trackChangeObserver: TrackChangeObserver,
    private val selectedVideoQualityProcessor: SelectedVideoQualityProcessor,
    private val availableSubtitleTrackProcessor: AvailableSubtitleTrackProcessor,
    private val selectedSubtitleTrackProcessor: SelectedSubtitleTrackProcessor,
    private val forcedSubtitleTrackProcessor: ForcedSubtitleTrackProcessor,
    override val audioTrackIdStorage: AudioTrackIdStorage,
    private val availableAudioProcessor: AvailableAudioProcessor,
    private val selectedAudioProcessor: SelectedAudioProcessor,
    private val preferredAudioProcessor: PreferredAudioProcessor,
    private val autoPreferredAudioQualityProcessor: AutoPreferredAudioQualityProcessor,
    override val sourceEventListener: SourceEventListener,
) : SourceTrackSelector, Disposable {

    /**
     * Disposes of the per-source services; the source's own state is reset by the registry.
     */
    override fun dispose() {
        // listOfNotNull drops sessionAttachable when it is null, since it is the only nullable
        // entry, so a source built without it still disposes the rest. The type argument makes the
        // compiler require every entry to be Disposable. The list order is the disposal order,
        // from the session attachment through the timeline and DRM services to the track and audio
        // processors. If one dispose throws, the entries after it and the thumbnail provider are
        // not disposed.
        listOfNotNull<Disposable>(
            sessionAttachable,
            durationProcessor,
            sourceController,
            dashEventStreamMetadataTranslator,
            playbackHandle,
            hlsPlaylistTracker,
            sourceTimelineListener,
            drmService,
            downloadQualityListener,
            trackChangeObserver,
            availableVideoQualityProcessor,
            selectedVideoQualityProcessor,
            availableSubtitleTrackProcessor,
            selectedSubtitleTrackProcessor,
            forcedSubtitleTrackProcessor,
            availableAudioProcessor,
            selectedAudioProcessor,
            preferredAudioProcessor,
            autoPreferredAudioQualityProcessor,
        ).forEach(Disposable::dispose)
        // Disposed separately, after every service in the list. It is declared as a
        // SourceTrackSelector property rather than a private field, yet it is torn down here
        // together with the private services. Any caller still holding it through the selector
        // after dispose() holds a disposed provider.
        thumbnailProvider.dispose()
    }
}
