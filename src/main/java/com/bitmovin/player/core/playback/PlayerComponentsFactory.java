/*
 * Dagger factory that builds a SourceComponent from thirty dependencies. They cover the ExoPlayer
 * wrapper and extended player state, cast session attachment, duration and timeline handling,
 * media source and loader creation, DRM, buffering and thumbnails. They also cover DASH
 * event-stream metadata, an HLS playlist tracker, track selection, and the available, selected,
 * preferred and forced processors for video, audio and subtitles. The instance keeps one provider
 * per dependency, resolves every one on each get(), and hands the values to the static create.
 * create passes them unchanged and in the same order to SourceComponent's constructor.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.audio.AudioTrackIdStorage;
import com.bitmovin.player.core.audio.AvailableAudioProcessor;
import com.bitmovin.player.core.audio.PreferredAudioProcessor;
import com.bitmovin.player.core.audio.SelectedAudioProcessor;
import com.bitmovin.player.core.audioquality.AutoPreferredAudioQualityProcessor;
import com.bitmovin.player.core.buffer.BufferLevelProvider;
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
 * The type argument fixes what get() returns. The class holds no state beyond the thirty final
 * providers below, each set once in the constructor.
 */
public final class PlayerComponentsFactory implements dagger.internal.Factory<SourceComponent> {
    /**
     * First slot in every parameter list here, so get() resolves the ExoPlayerWrapper before any
     * other dependency.
     */
    private final javax.inject.Provider<ExoPlayerWrapper> exoPlayerWrapper;
    /**
     * Field named playerState holding an ExtendedPlayerState; create names the same value
     * extendedPlayerState.
     */
    private final javax.inject.Provider<ExtendedPlayerState> playerState;
    /**
     * The SessionAttachable type from the cast package. PlaybackEngineFactory also takes one, and
     * whether the two resolve to the same object depends on the providers supplied, not on this
     * class.
     */
    private final javax.inject.Provider<SessionAttachable> sessionAttachable;
    private final javax.inject.Provider<DurationProcessor> durationProcessor;
    private final javax.inject.Provider<SourceController> sourceController;
    /**
     * ThumbnailProvider sits between the source controller and the timeline controller in all four
     * parameter lists.
     */
    private final javax.inject.Provider<ThumbnailProvider> thumbnailProvider;
    /**
     * TimelineController is generic and is bound here to MetadataHolder, the same element type as
     * the TimedEventQueue that SessionProviderFactory hands to DashEventStreamMetadataTranslator.
     */
    private final javax.inject.Provider<TimelineController<MetadataHolder>> timelineController;
    /**
     * MediaSourceProvider comes from the datasource package, while the loader types below come
     * from the mediasource package.
     */
    private final javax.inject.Provider<MediaSourceProvider> mediaSourceProvider;
    private final javax.inject.Provider<AvailableVideoQualityProcessor> availableVideoQualityProcessor;
    /**
     * Holds a DashEventStreamMetadataTranslator, the type that SessionProviderFactory builds.
     * Which factory backs this provider is not decided by this class.
     */
    private final javax.inject.Provider<DashEventStreamMetadataTranslator> dashEventStreamMetadataTranslator;
    /**
     * Holds a PlaybackHandle, a Disposable subtype. This class never disposes it or any other
     * dependency; it only passes them to SourceComponent.
     */
    private final javax.inject.Provider<PlaybackHandle> playbackHandle;
    /**
     * HlsPlaylistTracker comes from the metadata package, unlike the dash-package metadata types
     * next to it.
     */
    private final javax.inject.Provider<HlsPlaylistTracker> hlsPlaylistTracker;
    private final javax.inject.Provider<SourceTimelineListener> sourceTimelineListener;
    /**
     * Because get() follows field order, DrmService is resolved before the two loader
     * dependencies.
     */
    private final javax.inject.Provider<DrmService> drmService;
    /**
     * LoaderProvider and BufferedLoaderFactory are separate dependencies in adjacent slots,
     * provider first.
     */
    private final javax.inject.Provider<LoaderProvider> loaderProvider;
    private final javax.inject.Provider<BufferedLoaderFactory> bufferedLoaderFactory;
    /**
     * Named bufferComponent but typed BufferLevelProvider; the name carries through to the create
     * parameter.
     */
    private final javax.inject.Provider<BufferLevelProvider> bufferComponent;
    private final javax.inject.Provider<DownloadQualityListener> downloadQualityListener;
    /**
     * TrackSelectionApi, TrackChangeObserver and the DownloadQualityListener above come from the
     * playback3 package.
     */
    private final javax.inject.Provider<TrackSelectionApi> trackSelectionApi;
    private final javax.inject.Provider<TrackChangeObserver> trackChangeObserver;
    /**
     * From here on, the video, subtitle and audio processors are grouped by media type, and every
     * parameter list keeps this grouping.
     */
    private final javax.inject.Provider<SelectedVideoQualityProcessor> selectedVideoQualityProcessor;
    private final javax.inject.Provider<AvailableSubtitleTrackProcessor> availableSubtitleTrackProcessor;
    private final javax.inject.Provider<SelectedSubtitleTrackProcessor> selectedSubtitleTrackProcessor;
    private final javax.inject.Provider<ForcedSubtitleTrackProcessor> forcedSubtitleTrackProcessor;
    /**
     * AudioTrackIdStorage comes before the audio processors in every list. Its position must be
     * the same in the constructor, get(), fromProviders and create.
     */
    private final javax.inject.Provider<AudioTrackIdStorage> audioTrackIdStorage;
    private final javax.inject.Provider<AvailableAudioProcessor> availableAudioProcessor;
    private final javax.inject.Provider<SelectedAudioProcessor> selectedAudioProcessor;
    private final javax.inject.Provider<PreferredAudioProcessor> preferredAudioProcessor;
    private final javax.inject.Provider<AutoPreferredAudioQualityProcessor> autoPreferredAudioQualityProcessor;
    /**
     * Last slot in all four parameter lists, so it is resolved after every other dependency.
     */
    private final javax.inject.Provider<SourceEventListener> sourceEventListener;

    /**
     * Only stores the thirty providers. No dependency is resolved while the factory is built, so
     * creating it does not call any of them.
     */
    public PlayerComponentsFactory(javax.inject.Provider<ExoPlayerWrapper> exoPlayerWrapper, javax.inject.Provider<ExtendedPlayerState> playerState, javax.inject.Provider<SessionAttachable> sessionAttachable, javax.inject.Provider<DurationProcessor> durationProcessor, javax.inject.Provider<SourceController> sourceController, javax.inject.Provider<ThumbnailProvider> thumbnailProvider, javax.inject.Provider<TimelineController<MetadataHolder>> timelineController, javax.inject.Provider<MediaSourceProvider> mediaSourceProvider, javax.inject.Provider<AvailableVideoQualityProcessor> availableVideoQualityProcessor, javax.inject.Provider<DashEventStreamMetadataTranslator> dashEventStreamMetadataTranslator, javax.inject.Provider<PlaybackHandle> playbackHandle, javax.inject.Provider<HlsPlaylistTracker> hlsPlaylistTracker, javax.inject.Provider<SourceTimelineListener> sourceTimelineListener, javax.inject.Provider<DrmService> drmService, javax.inject.Provider<LoaderProvider> loaderProvider, javax.inject.Provider<BufferedLoaderFactory> bufferedLoaderFactory, javax.inject.Provider<BufferLevelProvider> bufferComponent, javax.inject.Provider<DownloadQualityListener> downloadQualityListener, javax.inject.Provider<TrackSelectionApi> trackSelectionApi, javax.inject.Provider<TrackChangeObserver> trackChangeObserver, javax.inject.Provider<SelectedVideoQualityProcessor> selectedVideoQualityProcessor, javax.inject.Provider<AvailableSubtitleTrackProcessor> availableSubtitleTrackProcessor, javax.inject.Provider<SelectedSubtitleTrackProcessor> selectedSubtitleTrackProcessor, javax.inject.Provider<ForcedSubtitleTrackProcessor> forcedSubtitleTrackProcessor, javax.inject.Provider<AudioTrackIdStorage> audioTrackIdStorage, javax.inject.Provider<AvailableAudioProcessor> availableAudioProcessor, javax.inject.Provider<SelectedAudioProcessor> selectedAudioProcessor, javax.inject.Provider<PreferredAudioProcessor> preferredAudioProcessor, javax.inject.Provider<AutoPreferredAudioQualityProcessor> autoPreferredAudioQualityProcessor, javax.inject.Provider<SourceEventListener> sourceEventListener) {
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

    @Override // javax.inject.Provider
    public SourceComponent get() {
        // Arguments are evaluated left to right, so the providers are called in field order, and
        // one that throws stops the rest, leaving no SourceComponent built. Each call resolves all
        // thirty again and returns a new component, so any reuse of instances comes from the
        // providers.
        return create(this.exoPlayerWrapper.get(), this.playerState.get(), this.sessionAttachable.get(), this.durationProcessor.get(), this.sourceController.get(), this.thumbnailProvider.get(), this.timelineController.get(), this.mediaSourceProvider.get(), this.availableVideoQualityProcessor.get(), this.dashEventStreamMetadataTranslator.get(), this.playbackHandle.get(), this.hlsPlaylistTracker.get(), this.sourceTimelineListener.get(), this.drmService.get(), this.loaderProvider.get(), this.bufferedLoaderFactory.get(), this.bufferComponent.get(), this.downloadQualityListener.get(), this.trackSelectionApi.get(), this.trackChangeObserver.get(), this.selectedVideoQualityProcessor.get(), this.availableSubtitleTrackProcessor.get(), this.selectedSubtitleTrackProcessor.get(), this.forcedSubtitleTrackProcessor.get(), this.audioTrackIdStorage.get(), this.availableAudioProcessor.get(), this.selectedAudioProcessor.get(), this.preferredAudioProcessor.get(), this.autoPreferredAudioQualityProcessor.get(), this.sourceEventListener.get());
    }

    /**
     * Static wrapper around the constructor, taking the same providers in the same order.
     */
    public static PlayerComponentsFactory fromProviders(javax.inject.Provider<ExoPlayerWrapper> exoPlayerWrapper, javax.inject.Provider<ExtendedPlayerState> playerState, javax.inject.Provider<SessionAttachable> sessionAttachable, javax.inject.Provider<DurationProcessor> durationProcessor, javax.inject.Provider<SourceController> sourceController, javax.inject.Provider<ThumbnailProvider> thumbnailProvider, javax.inject.Provider<TimelineController<MetadataHolder>> timelineController, javax.inject.Provider<MediaSourceProvider> mediaSourceProvider, javax.inject.Provider<AvailableVideoQualityProcessor> availableVideoQualityProcessor, javax.inject.Provider<DashEventStreamMetadataTranslator> dashEventStreamMetadataTranslator, javax.inject.Provider<PlaybackHandle> playbackHandle, javax.inject.Provider<HlsPlaylistTracker> hlsPlaylistTracker, javax.inject.Provider<SourceTimelineListener> sourceTimelineListener, javax.inject.Provider<DrmService> drmService, javax.inject.Provider<LoaderProvider> loaderProvider, javax.inject.Provider<BufferedLoaderFactory> bufferedLoaderFactory, javax.inject.Provider<BufferLevelProvider> bufferComponent, javax.inject.Provider<DownloadQualityListener> downloadQualityListener, javax.inject.Provider<TrackSelectionApi> trackSelectionApi, javax.inject.Provider<TrackChangeObserver> trackChangeObserver, javax.inject.Provider<SelectedVideoQualityProcessor> selectedVideoQualityProcessor, javax.inject.Provider<AvailableSubtitleTrackProcessor> availableSubtitleTrackProcessor, javax.inject.Provider<SelectedSubtitleTrackProcessor> selectedSubtitleTrackProcessor, javax.inject.Provider<ForcedSubtitleTrackProcessor> forcedSubtitleTrackProcessor, javax.inject.Provider<AudioTrackIdStorage> audioTrackIdStorage, javax.inject.Provider<AvailableAudioProcessor> availableAudioProcessor, javax.inject.Provider<SelectedAudioProcessor> selectedAudioProcessor, javax.inject.Provider<PreferredAudioProcessor> preferredAudioProcessor, javax.inject.Provider<AutoPreferredAudioQualityProcessor> autoPreferredAudioQualityProcessor, javax.inject.Provider<SourceEventListener> sourceEventListener) {
        return new PlayerComponentsFactory(exoPlayerWrapper, playerState, sessionAttachable, durationProcessor, sourceController, thumbnailProvider, timelineController, mediaSourceProvider, availableVideoQualityProcessor, dashEventStreamMetadataTranslator, playbackHandle, hlsPlaylistTracker, sourceTimelineListener, drmService, loaderProvider, bufferedLoaderFactory, bufferComponent, downloadQualityListener, trackSelectionApi, trackChangeObserver, selectedVideoQualityProcessor, availableSubtitleTrackProcessor, selectedSubtitleTrackProcessor, forcedSubtitleTrackProcessor, audioTrackIdStorage, availableAudioProcessor, selectedAudioProcessor, preferredAudioProcessor, autoPreferredAudioQualityProcessor, sourceEventListener);
    }

    /**
     * Builds directly from resolved values, passing each one unchanged with no null check. The
     * order must match SourceComponent's constructor, since parameters of assignable types could
     * be swapped without a compile error.
     */
    public static SourceComponent create(ExoPlayerWrapper exoPlayerWrapper, ExtendedPlayerState extendedPlayerState, SessionAttachable sessionAttachable, DurationProcessor durationProcessor, SourceController sourceController, ThumbnailProvider thumbnailProvider, TimelineController<MetadataHolder> timelineController, MediaSourceProvider mediaSourceProvider, AvailableVideoQualityProcessor availableVideoQualityProcessor, DashEventStreamMetadataTranslator dashEventStreamMetadataTranslator, PlaybackHandle playbackHandle, HlsPlaylistTracker hlsPlaylistTracker, SourceTimelineListener sourceTimelineListener, DrmService drmService, LoaderProvider loaderProvider, BufferedLoaderFactory bufferedLoaderFactory, BufferLevelProvider bufferComponent, DownloadQualityListener downloadQualityListener, TrackSelectionApi trackSelectionApi, TrackChangeObserver trackChangeObserver, SelectedVideoQualityProcessor selectedVideoQualityProcessor, AvailableSubtitleTrackProcessor availableSubtitleTrackProcessor, SelectedSubtitleTrackProcessor selectedSubtitleTrackProcessor, ForcedSubtitleTrackProcessor forcedSubtitleTrackProcessor, AudioTrackIdStorage audioTrackIdStorage, AvailableAudioProcessor availableAudioProcessor, SelectedAudioProcessor selectedAudioProcessor, PreferredAudioProcessor preferredAudioProcessor, AutoPreferredAudioQualityProcessor autoPreferredAudioQualityProcessor, SourceEventListener sourceEventListener) {
        // Every argument is passed by position. Renaming a parameter has no effect, but reordering
        // one here without changing SourceComponent changes which object lands in which slot.
        return new SourceComponent(exoPlayerWrapper, extendedPlayerState, sessionAttachable, durationProcessor, sourceController, thumbnailProvider, timelineController, mediaSourceProvider, availableVideoQualityProcessor, dashEventStreamMetadataTranslator, playbackHandle, hlsPlaylistTracker, sourceTimelineListener, drmService, loaderProvider, bufferedLoaderFactory, bufferComponent, downloadQualityListener, trackSelectionApi, trackChangeObserver, selectedVideoQualityProcessor, availableSubtitleTrackProcessor, selectedSubtitleTrackProcessor, forcedSubtitleTrackProcessor, audioTrackIdStorage, availableAudioProcessor, selectedAudioProcessor, preferredAudioProcessor, autoPreferredAudioQualityProcessor, sourceEventListener);
    }
}
