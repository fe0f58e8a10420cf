package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.audio.AudioTrackIdStorage;
import com.bitmovin.player.core.audio.AvailableAudioProcessor;
import com.bitmovin.player.core.audio.PreferredAudioProcessor;
import com.bitmovin.player.core.audio.SelectedAudioProcessor;
import com.bitmovin.player.core.audioquality.AutoPreferredAudioQualityProcessor;
import com.bitmovin.player.core.buffer.BufferComponent;
import com.bitmovin.player.core.cast.SessionAttachable;
import com.bitmovin.player.core.dash.DashEventStreamMetadataTranslator;
import com.bitmovin.player.core.dash.MetadataHolder;
import com.bitmovin.player.core.dash.PlaybackHandle;
import com.bitmovin.player.core.drm.DrmService;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.metadata.HlsPlaylistTracker;
import com.bitmovin.player.core.diagnostics.SourceEventListener;
import com.bitmovin.player.core.datasource.MediaSourceProvider;
import com.bitmovin.player.core.time.DurationProcessor;
import com.bitmovin.player.core.time.SourceTimelineListener;
import com.bitmovin.player.core.runtime.TimelineController;
import com.bitmovin.player.core.mediasource.BufferedLoaderFactory;
import com.bitmovin.player.core.mediasource.LoaderProvider;
import com.bitmovin.player.core.mediasource.SourceController;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import com.bitmovin.player.core.subtitle.AvailableSubtitleTrackProcessor;
import com.bitmovin.player.core.subtitle.ForcedSubtitleTrackProcessor;
import com.bitmovin.player.core.subtitle.SelectedSubtitleTrackProcessor;
import com.bitmovin.player.core.thumbnail.ThumbnailProvider;
import com.bitmovin.player.core.playback3.DownloadQualityListener;
import com.bitmovin.player.core.playback3.TrackChangeObserver;
import com.bitmovin.player.core.playback3.TrackSelectionApi;
import com.bitmovin.player.core.quality.AvailableVideoQualityProcessor;
import com.bitmovin.player.core.quality.SelectedVideoQualityProcessor;

/**
 * Builds a SourceComponent from thirty providers. Every get resolves all thirty, so a single
 * failing dependency prevents the component from being built.
 */
public final class PlayerComponentsFactory implements k7.Factory<SourceComponent> {
    private final l7.Provider<ExoPlayerWrapper> exoPlayerWrapper;
    private final l7.Provider<ExtendedPlayerState> playerState;
    private final l7.Provider<SessionAttachable> sessionAttachable;
    private final l7.Provider<DurationProcessor> durationProcessor;
    private final l7.Provider<SourceController> sourceController;
    private final l7.Provider<ThumbnailProvider> thumbnailProvider;
    /**
     * Typed on MetadataHolder, the same element type the DASH and SCTE translators queue, so the
     * types must stay in step.
     */
    private final l7.Provider<TimelineController<MetadataHolder>> timelineController;
    private final l7.Provider<MediaSourceProvider> mediaSourceProvider;
    private final l7.Provider<AvailableVideoQualityProcessor> availableVideoQualityProcessor;
    /**
     * The translator produced by SessionProviderFactory is injected here.
     */
    private final l7.Provider<DashEventStreamMetadataTranslator> dashEventStreamMetadataTranslator;
    /**
     * The PlaybackHandle marker type lets a specific Disposable be bound for this component.
     */
    private final l7.Provider<PlaybackHandle> playbackHandle;
    private final l7.Provider<HlsPlaylistTracker> hlsPlaylistTracker;
    private final l7.Provider<SourceTimelineListener> sourceTimelineListener;
    private final l7.Provider<DrmService> drmService;
    private final l7.Provider<LoaderProvider> loaderProvider;
    private final l7.Provider<BufferedLoaderFactory> bufferedLoaderFactory;
    private final l7.Provider<BufferComponent> bufferComponent;
    private final l7.Provider<DownloadQualityListener> downloadQualityListener;
    private final l7.Provider<TrackSelectionApi> trackSelectionApi;
    private final l7.Provider<TrackChangeObserver> trackChangeObserver;
    private final l7.Provider<SelectedVideoQualityProcessor> selectedVideoQualityProcessor;
    private final l7.Provider<AvailableSubtitleTrackProcessor> availableSubtitleTrackProcessor;
    private final l7.Provider<SelectedSubtitleTrackProcessor> selectedSubtitleTrackProcessor;
    private final l7.Provider<ForcedSubtitleTrackProcessor> forcedSubtitleTrackProcessor;
    private final l7.Provider<AudioTrackIdStorage> audioTrackIdStorage;
    private final l7.Provider<AvailableAudioProcessor> availableAudioProcessor;
    private final l7.Provider<SelectedAudioProcessor> selectedAudioProcessor;
    private final l7.Provider<PreferredAudioProcessor> preferredAudioProcessor;
    private final l7.Provider<AutoPreferredAudioQualityProcessor> autoPreferredAudioQualityProcessor;
    private final l7.Provider<SourceEventListener> sourceEventListener;

    public PlayerComponentsFactory(l7.Provider<ExoPlayerWrapper> exoPlayerWrapper, l7.Provider<ExtendedPlayerState> playerState, l7.Provider<SessionAttachable> sessionAttachable, l7.Provider<DurationProcessor> durationProcessor, l7.Provider<SourceController> sourceController, l7.Provider<ThumbnailProvider> thumbnailProvider, l7.Provider<TimelineController<MetadataHolder>> timelineController, l7.Provider<MediaSourceProvider> mediaSourceProvider, l7.Provider<AvailableVideoQualityProcessor> availableVideoQualityProcessor, l7.Provider<DashEventStreamMetadataTranslator> dashEventStreamMetadataTranslator, l7.Provider<PlaybackHandle> playbackHandle, l7.Provider<HlsPlaylistTracker> hlsPlaylistTracker, l7.Provider<SourceTimelineListener> sourceTimelineListener, l7.Provider<DrmService> drmService, l7.Provider<LoaderProvider> loaderProvider, l7.Provider<BufferedLoaderFactory> bufferedLoaderFactory, l7.Provider<BufferComponent> bufferComponent, l7.Provider<DownloadQualityListener> downloadQualityListener, l7.Provider<TrackSelectionApi> trackSelectionApi, l7.Provider<TrackChangeObserver> trackChangeObserver, l7.Provider<SelectedVideoQualityProcessor> selectedVideoQualityProcessor, l7.Provider<AvailableSubtitleTrackProcessor> availableSubtitleTrackProcessor, l7.Provider<SelectedSubtitleTrackProcessor> selectedSubtitleTrackProcessor, l7.Provider<ForcedSubtitleTrackProcessor> forcedSubtitleTrackProcessor, l7.Provider<AudioTrackIdStorage> audioTrackIdStorage, l7.Provider<AvailableAudioProcessor> availableAudioProcessor, l7.Provider<SelectedAudioProcessor> selectedAudioProcessor, l7.Provider<PreferredAudioProcessor> preferredAudioProcessor, l7.Provider<AutoPreferredAudioQualityProcessor> autoPreferredAudioQualityProcessor, l7.Provider<SourceEventListener> sourceEventListener) {
        this.exoPlayerWrapper = exoPlayerWrapper;
        this.playerState = playerState;
        this.sessionAttachable = sessionAttachable;
        this.durationProcessor = durationProcessor;
        this.sourceController = sourceController;
        this.thumbnailProvider = thumbnailProvider;
        this.timelineController = timelineController;
        this.mediaSourceProvider = mediaSourceProvider;
        this.availableVideoQualityProcessor = availableVideoQualityProcessor;
        this.dashEventStreamMetadataTranslator = dashEventStreamMetadataTranslator;
        this.playbackHandle = playbackHandle;
        this.hlsPlaylistTracker = hlsPlaylistTracker;
        this.sourceTimelineListener = sourceTimelineListener;
        this.drmService = drmService;
        this.loaderProvider = loaderProvider;
        this.bufferedLoaderFactory = bufferedLoaderFactory;
        this.bufferComponent = bufferComponent;
        this.downloadQualityListener = downloadQualityListener;
        this.trackSelectionApi = trackSelectionApi;
        this.trackChangeObserver = trackChangeObserver;
        this.selectedVideoQualityProcessor = selectedVideoQualityProcessor;
        this.availableSubtitleTrackProcessor = availableSubtitleTrackProcessor;
        this.selectedSubtitleTrackProcessor = selectedSubtitleTrackProcessor;
        this.forcedSubtitleTrackProcessor = forcedSubtitleTrackProcessor;
        this.audioTrackIdStorage = audioTrackIdStorage;
        this.availableAudioProcessor = availableAudioProcessor;
        this.selectedAudioProcessor = selectedAudioProcessor;
        this.preferredAudioProcessor = preferredAudioProcessor;
        this.autoPreferredAudioQualityProcessor = autoPreferredAudioQualityProcessor;
        this.sourceEventListener = sourceEventListener;
    }

    @Override // l7.Provider
    public SourceComponent get() {
        // All arguments are resolved left to right in constructor order. With thirty positional
        // parameters, the many processor types of similar shape make this call the place to check
        // first when the constructor changes.
        return create(this.exoPlayerWrapper.get(), this.playerState.get(), this.sessionAttachable.get(), this.durationProcessor.get(), this.sourceController.get(), this.thumbnailProvider.get(), this.timelineController.get(), this.mediaSourceProvider.get(), this.availableVideoQualityProcessor.get(), this.dashEventStreamMetadataTranslator.get(), this.playbackHandle.get(), this.hlsPlaylistTracker.get(), this.sourceTimelineListener.get(), this.drmService.get(), this.loaderProvider.get(), this.bufferedLoaderFactory.get(), this.bufferComponent.get(), this.downloadQualityListener.get(), this.trackSelectionApi.get(), this.trackChangeObserver.get(), this.selectedVideoQualityProcessor.get(), this.availableSubtitleTrackProcessor.get(), this.selectedSubtitleTrackProcessor.get(), this.forcedSubtitleTrackProcessor.get(), this.audioTrackIdStorage.get(), this.availableAudioProcessor.get(), this.selectedAudioProcessor.get(), this.preferredAudioProcessor.get(), this.autoPreferredAudioQualityProcessor.get(), this.sourceEventListener.get());
    }

    /**
     * Only stores the providers. Nothing is resolved until get.
     */
    public static PlayerComponentsFactory fromProviders(l7.Provider<ExoPlayerWrapper> exoPlayerWrapper, l7.Provider<ExtendedPlayerState> playerState, l7.Provider<SessionAttachable> sessionAttachable, l7.Provider<DurationProcessor> durationProcessor, l7.Provider<SourceController> sourceController, l7.Provider<ThumbnailProvider> thumbnailProvider, l7.Provider<TimelineController<MetadataHolder>> timelineController, l7.Provider<MediaSourceProvider> mediaSourceProvider, l7.Provider<AvailableVideoQualityProcessor> availableVideoQualityProcessor, l7.Provider<DashEventStreamMetadataTranslator> dashEventStreamMetadataTranslator, l7.Provider<PlaybackHandle> playbackHandle, l7.Provider<HlsPlaylistTracker> hlsPlaylistTracker, l7.Provider<SourceTimelineListener> sourceTimelineListener, l7.Provider<DrmService> drmService, l7.Provider<LoaderProvider> loaderProvider, l7.Provider<BufferedLoaderFactory> bufferedLoaderFactory, l7.Provider<BufferComponent> bufferComponent, l7.Provider<DownloadQualityListener> downloadQualityListener, l7.Provider<TrackSelectionApi> trackSelectionApi, l7.Provider<TrackChangeObserver> trackChangeObserver, l7.Provider<SelectedVideoQualityProcessor> selectedVideoQualityProcessor, l7.Provider<AvailableSubtitleTrackProcessor> availableSubtitleTrackProcessor, l7.Provider<SelectedSubtitleTrackProcessor> selectedSubtitleTrackProcessor, l7.Provider<ForcedSubtitleTrackProcessor> forcedSubtitleTrackProcessor, l7.Provider<AudioTrackIdStorage> audioTrackIdStorage, l7.Provider<AvailableAudioProcessor> availableAudioProcessor, l7.Provider<SelectedAudioProcessor> selectedAudioProcessor, l7.Provider<PreferredAudioProcessor> preferredAudioProcessor, l7.Provider<AutoPreferredAudioQualityProcessor> autoPreferredAudioQualityProcessor, l7.Provider<SourceEventListener> sourceEventListener) {
        return new PlayerComponentsFactory(exoPlayerWrapper, playerState, sessionAttachable, durationProcessor, sourceController, thumbnailProvider, timelineController, mediaSourceProvider, availableVideoQualityProcessor, dashEventStreamMetadataTranslator, playbackHandle, hlsPlaylistTracker, sourceTimelineListener, drmService, loaderProvider, bufferedLoaderFactory, bufferComponent, downloadQualityListener, trackSelectionApi, trackChangeObserver, selectedVideoQualityProcessor, availableSubtitleTrackProcessor, selectedSubtitleTrackProcessor, forcedSubtitleTrackProcessor, audioTrackIdStorage, availableAudioProcessor, selectedAudioProcessor, preferredAudioProcessor, autoPreferredAudioQualityProcessor, sourceEventListener);
    }

    /**
     * The order must mirror the SourceComponent constructor exactly. All thirty types are
     * distinct, so a misordering fails to compile rather than binding silently.
     */
    public static SourceComponent create(ExoPlayerWrapper exoPlayerWrapper, ExtendedPlayerState extendedPlayerState, SessionAttachable sessionAttachable, DurationProcessor durationProcessor, SourceController sourceController, ThumbnailProvider thumbnailProvider, TimelineController<MetadataHolder> timelineController, MediaSourceProvider mediaSourceProvider, AvailableVideoQualityProcessor availableVideoQualityProcessor, DashEventStreamMetadataTranslator dashEventStreamMetadataTranslator, PlaybackHandle playbackHandle, HlsPlaylistTracker hlsPlaylistTracker, SourceTimelineListener sourceTimelineListener, DrmService drmService, LoaderProvider loaderProvider, BufferedLoaderFactory bufferedLoaderFactory, BufferComponent bufferComponent, DownloadQualityListener downloadQualityListener, TrackSelectionApi trackSelectionApi, TrackChangeObserver trackChangeObserver, SelectedVideoQualityProcessor selectedVideoQualityProcessor, AvailableSubtitleTrackProcessor availableSubtitleTrackProcessor, SelectedSubtitleTrackProcessor selectedSubtitleTrackProcessor, ForcedSubtitleTrackProcessor forcedSubtitleTrackProcessor, AudioTrackIdStorage audioTrackIdStorage, AvailableAudioProcessor availableAudioProcessor, SelectedAudioProcessor selectedAudioProcessor, PreferredAudioProcessor preferredAudioProcessor, AutoPreferredAudioQualityProcessor autoPreferredAudioQualityProcessor, SourceEventListener sourceEventListener) {
        return new SourceComponent(exoPlayerWrapper, extendedPlayerState, sessionAttachable, durationProcessor, sourceController, thumbnailProvider, timelineController, mediaSourceProvider, availableVideoQualityProcessor, dashEventStreamMetadataTranslator, playbackHandle, hlsPlaylistTracker, sourceTimelineListener, drmService, loaderProvider, bufferedLoaderFactory, bufferComponent, downloadQualityListener, trackSelectionApi, trackChangeObserver, selectedVideoQualityProcessor, availableSubtitleTrackProcessor, selectedSubtitleTrackProcessor, forcedSubtitleTrackProcessor, audioTrackIdStorage, availableAudioProcessor, selectedAudioProcessor, preferredAudioProcessor, autoPreferredAudioQualityProcessor, sourceEventListener);
    }
}
