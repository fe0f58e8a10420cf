package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.core.audioquality.AudioQualityDefaults;
import com.bitmovin.player.core.cast.CastPlayerStateSynchronizer;
import com.bitmovin.player.core.cast.CastSessionController;
import com.bitmovin.player.core.cast.CastSessionHandle;
import com.bitmovin.player.core.cast.CastTracksReporter;
import com.bitmovin.player.core.cast.SessionAttachable;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.time.CastTimeProvider;
import com.bitmovin.player.core.time.TimeService;
import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.quality.VideoQualityDefaults;

/**
 * Builds a CastPlayer from seventeen providers. The core CastPlayer from the cast package is an
 * input, distinct from the playback CastPlayer this factory produces.
 */
public final class PlaybackEngineFactory implements k7.Factory<CastPlayer> {
    private final l7.Provider<PlayerStateHolder> playerStateHolder;
    private final l7.Provider<q4.b_2> coreDependencies;
    /**
     * Fully qualified because the simple name CastPlayer already refers to the type in this
     * package that this factory returns.
     */
    private final l7.Provider<com.bitmovin.player.core.cast.CastPlayer> castPlayer;
    private final l7.Provider<EventEmitter2> eventEmitter;
    private final l7.Provider<PlayerContext> playerContext;
    private final l7.Provider<TimeService> timeService;
    private final l7.Provider<CastTimeProvider> castTimeProvider;
    private final l7.Provider<PlaybackControls> playbackControls;
    private final l7.Provider<VideoQualityDefaults> videoQualityDefaults;
    private final l7.Provider<AudioQualityDefaults> audioQualityDefaults;
    private final l7.Provider<CastTracksReporter> castTracksReporter;
    private final l7.Provider<CastPlayerStateSynchronizer> castPlayerStateSynchronizer;
    private final l7.Provider<LowLatencyApi> lowLatencyApi;
    private final l7.Provider<VrApi> vrApi;
    private final l7.Provider<SessionAttachable> sessionAttachable;
    private final l7.Provider<CastSessionHandle> castSessionHandle;
    private final l7.Provider<CastSessionController> castSessionController;

    public PlaybackEngineFactory(l7.Provider<PlayerStateHolder> playerStateHolder, l7.Provider<q4.b_2> coreDependencies, l7.Provider<com.bitmovin.player.core.cast.CastPlayer> castPlayer, l7.Provider<EventEmitter2> eventEmitter, l7.Provider<PlayerContext> playerContext, l7.Provider<TimeService> timeService, l7.Provider<CastTimeProvider> castTimeProvider, l7.Provider<PlaybackControls> playbackControls, l7.Provider<VideoQualityDefaults> videoQualityDefaults, l7.Provider<AudioQualityDefaults> audioQualityDefaults, l7.Provider<CastTracksReporter> castTracksReporter, l7.Provider<CastPlayerStateSynchronizer> castPlayerStateSynchronizer, l7.Provider<LowLatencyApi> lowLatencyApi, l7.Provider<VrApi> vrApi, l7.Provider<SessionAttachable> sessionAttachable, l7.Provider<CastSessionHandle> castSessionHandle, l7.Provider<CastSessionController> castSessionController) {
        this.playerStateHolder = playerStateHolder;
        this.coreDependencies = coreDependencies;
        this.castPlayer = castPlayer;
        this.eventEmitter = eventEmitter;
        this.playerContext = playerContext;
        this.timeService = timeService;
        this.castTimeProvider = castTimeProvider;
        this.playbackControls = playbackControls;
        this.videoQualityDefaults = videoQualityDefaults;
        this.audioQualityDefaults = audioQualityDefaults;
        this.castTracksReporter = castTracksReporter;
        this.castPlayerStateSynchronizer = castPlayerStateSynchronizer;
        this.lowLatencyApi = lowLatencyApi;
        this.vrApi = vrApi;
        this.sessionAttachable = sessionAttachable;
        this.castSessionHandle = castSessionHandle;
        this.castSessionController = castSessionController;
    }

    @Override // l7.Provider
    public CastPlayer get() {
        // Resolves all seventeen providers on every get, in constructor order. Any provider that
        // fails aborts creation before the CastPlayer exists.
        return create(this.playerStateHolder.get(), this.coreDependencies.get(), this.castPlayer.get(), this.eventEmitter.get(), this.playerContext.get(), this.timeService.get(), this.castTimeProvider.get(), this.playbackControls.get(), this.videoQualityDefaults.get(), this.audioQualityDefaults.get(), this.castTracksReporter.get(), this.castPlayerStateSynchronizer.get(), this.lowLatencyApi.get(), this.vrApi.get(), this.sessionAttachable.get(), this.castSessionHandle.get(), this.castSessionController.get());
    }

    /**
     * Stores the providers only. No dependency is resolved until get is called.
     */
    public static PlaybackEngineFactory fromProviders(l7.Provider<PlayerStateHolder> playerStateHolder, l7.Provider<q4.b_2> coreDependencies, l7.Provider<com.bitmovin.player.core.cast.CastPlayer> castPlayer, l7.Provider<EventEmitter2> eventEmitter, l7.Provider<PlayerContext> playerContext, l7.Provider<TimeService> timeService, l7.Provider<CastTimeProvider> castTimeProvider, l7.Provider<PlaybackControls> playbackControls, l7.Provider<VideoQualityDefaults> videoQualityDefaults, l7.Provider<AudioQualityDefaults> audioQualityDefaults, l7.Provider<CastTracksReporter> castTracksReporter, l7.Provider<CastPlayerStateSynchronizer> castPlayerStateSynchronizer, l7.Provider<LowLatencyApi> lowLatencyApi, l7.Provider<VrApi> vrApi, l7.Provider<SessionAttachable> sessionAttachable, l7.Provider<CastSessionHandle> castSessionHandle, l7.Provider<CastSessionController> castSessionController) {
        return new PlaybackEngineFactory(playerStateHolder, coreDependencies, castPlayer, eventEmitter, playerContext, timeService, castTimeProvider, playbackControls, videoQualityDefaults, audioQualityDefaults, castTracksReporter, castPlayerStateSynchronizer, lowLatencyApi, vrApi, sessionAttachable, castSessionHandle, castSessionController);
    }

    /**
     * The argument order must stay aligned with the CastPlayer constructor. Adjacent parameters
     * such as castTracksReporter and castPlayerStateSynchronizer have different types, so a swap
     * fails to compile rather than misbinding.
     */
    public static CastPlayer create(PlayerStateHolder playerStateHolder, q4.b_2 coreDependencies, com.bitmovin.player.core.cast.CastPlayer castPlayer, EventEmitter2 eventEmitter2, PlayerContext playerContext, TimeService timeService, CastTimeProvider castTimeProvider, PlaybackControls playbackControls, VideoQualityDefaults videoQualityDefaults, AudioQualityDefaults audioQualityDefaults, CastTracksReporter castTracksReporter, CastPlayerStateSynchronizer castPlayerStateSynchronizer, LowLatencyApi lowLatencyApi, VrApi vrApi, SessionAttachable sessionAttachable, CastSessionHandle castSessionHandle, CastSessionController castSessionController) {
        return new CastPlayer(playerStateHolder, coreDependencies, castPlayer, eventEmitter2, playerContext, timeService, castTimeProvider, playbackControls, videoQualityDefaults, audioQualityDefaults, castTracksReporter, castPlayerStateSynchronizer, lowLatencyApi, vrApi, sessionAttachable, castSessionHandle, castSessionController);
    }
}
