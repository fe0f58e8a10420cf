/*
 * Dagger factory for the playback-package CastPlayer, built from seventeen dependencies. These are
 * the player state holder, the Google Cast CastContext, the cast-package CastPlayer, an
 * EventEmitter2 and the PlayerContext. The rest are time sources, playback controls, video and
 * audio quality defaults, cast track reporting and state synchronisation, the low-latency and VR
 * APIs, and three cast session types. The instance holds one provider per dependency and resolves
 * all of them on each get(). The static create takes them already resolved and passes them on in
 * the same order.
 */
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
 * The type argument is the CastPlayer of this package. The dependency held in castPlayer is a
 * different class from the cast package that has the same simple name.
 */
public final class PlaybackEngineFactory implements dagger.internal.Factory<CastPlayer> {
    private final javax.inject.Provider<PlayerStateHolder> playerStateHolder;
    /**
     * Named coreDependencies but holds the CastContext from the Google Play services cast
     * framework.
     */
    private final javax.inject.Provider<com.google.android.gms.cast.framework.CastContext> coreDependencies;
    /**
     * Fully qualified because the unqualified CastPlayer in this file means the class being built,
     * not this dependency.
     */
    private final javax.inject.Provider<com.bitmovin.player.core.cast.CastPlayer> castPlayer;
    private final javax.inject.Provider<EventEmitter2> eventEmitter;
    private final javax.inject.Provider<PlayerContext> playerContext;
    private final javax.inject.Provider<TimeService> timeService;
    /**
     * Both this and timeService are passed through; the factory makes no choice between them.
     */
    private final javax.inject.Provider<CastTimeProvider> castTimeProvider;
    private final javax.inject.Provider<PlaybackControls> playbackControls;
    /**
     * The quality defaults are separate video and audio objects, passed in that order, video
     * first.
     */
    private final javax.inject.Provider<VideoQualityDefaults> videoQualityDefaults;
    private final javax.inject.Provider<AudioQualityDefaults> audioQualityDefaults;
    private final javax.inject.Provider<CastTracksReporter> castTracksReporter;
    private final javax.inject.Provider<CastPlayerStateSynchronizer> castPlayerStateSynchronizer;
    /**
     * lowLatencyApi and vrApi come from the com.bitmovin.player.api packages, unlike the
     * core-package dependencies around them.
     */
    private final javax.inject.Provider<LowLatencyApi> lowLatencyApi;
    private final javax.inject.Provider<VrApi> vrApi;
    /**
     * sessionAttachable, castSessionHandle and castSessionController fill the last three
     * constructor slots, in that order.
     */
    private final javax.inject.Provider<SessionAttachable> sessionAttachable;
    private final javax.inject.Provider<CastSessionHandle> castSessionHandle;
    private final javax.inject.Provider<CastSessionController> castSessionController;

    /**
     * Only stores the providers. None is called until get(), so building the factory does not
     * resolve the CastContext or any other dependency.
     */
    public PlaybackEngineFactory(javax.inject.Provider<PlayerStateHolder> playerStateHolder, javax.inject.Provider<com.google.android.gms.cast.framework.CastContext> coreDependencies, javax.inject.Provider<com.bitmovin.player.core.cast.CastPlayer> castPlayer, javax.inject.Provider<EventEmitter2> eventEmitter, javax.inject.Provider<PlayerContext> playerContext, javax.inject.Provider<TimeService> timeService, javax.inject.Provider<CastTimeProvider> castTimeProvider, javax.inject.Provider<PlaybackControls> playbackControls, javax.inject.Provider<VideoQualityDefaults> videoQualityDefaults, javax.inject.Provider<AudioQualityDefaults> audioQualityDefaults, javax.inject.Provider<CastTracksReporter> castTracksReporter, javax.inject.Provider<CastPlayerStateSynchronizer> castPlayerStateSynchronizer, javax.inject.Provider<LowLatencyApi> lowLatencyApi, javax.inject.Provider<VrApi> vrApi, javax.inject.Provider<SessionAttachable> sessionAttachable, javax.inject.Provider<CastSessionHandle> castSessionHandle, javax.inject.Provider<CastSessionController> castSessionController) {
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

    @Override // javax.inject.Provider
    public CastPlayer get() {
        // Resolves every provider once per call, left to right in field order, and returns a new
        // player each time. If a provider throws, the exception leaves get(), the providers after
        // it are not called, and no player is built.
        return create(this.playerStateHolder.get(), this.coreDependencies.get(), this.castPlayer.get(), this.eventEmitter.get(), this.playerContext.get(), this.timeService.get(), this.castTimeProvider.get(), this.playbackControls.get(), this.videoQualityDefaults.get(), this.audioQualityDefaults.get(), this.castTracksReporter.get(), this.castPlayerStateSynchronizer.get(), this.lowLatencyApi.get(), this.vrApi.get(), this.sessionAttachable.get(), this.castSessionHandle.get(), this.castSessionController.get());
    }

    /**
     * Static wrapper around the constructor with the same parameter order.
     */
    public static PlaybackEngineFactory fromProviders(javax.inject.Provider<PlayerStateHolder> playerStateHolder, javax.inject.Provider<com.google.android.gms.cast.framework.CastContext> coreDependencies, javax.inject.Provider<com.bitmovin.player.core.cast.CastPlayer> castPlayer, javax.inject.Provider<EventEmitter2> eventEmitter, javax.inject.Provider<PlayerContext> playerContext, javax.inject.Provider<TimeService> timeService, javax.inject.Provider<CastTimeProvider> castTimeProvider, javax.inject.Provider<PlaybackControls> playbackControls, javax.inject.Provider<VideoQualityDefaults> videoQualityDefaults, javax.inject.Provider<AudioQualityDefaults> audioQualityDefaults, javax.inject.Provider<CastTracksReporter> castTracksReporter, javax.inject.Provider<CastPlayerStateSynchronizer> castPlayerStateSynchronizer, javax.inject.Provider<LowLatencyApi> lowLatencyApi, javax.inject.Provider<VrApi> vrApi, javax.inject.Provider<SessionAttachable> sessionAttachable, javax.inject.Provider<CastSessionHandle> castSessionHandle, javax.inject.Provider<CastSessionController> castSessionController) {
        return new PlaybackEngineFactory(playerStateHolder, coreDependencies, castPlayer, eventEmitter, playerContext, timeService, castTimeProvider, playbackControls, videoQualityDefaults, audioQualityDefaults, castTracksReporter, castPlayerStateSynchronizer, lowLatencyApi, vrApi, sessionAttachable, castSessionHandle, castSessionController);
    }

    /**
     * Builds from values already resolved, passing each one unchanged and in parameter order to
     * CastPlayer's constructor. Nothing here checks for null, so a null dependency reaches the
     * constructor as it is.
     */
    public static CastPlayer create(PlayerStateHolder playerStateHolder, com.google.android.gms.cast.framework.CastContext coreDependencies, com.bitmovin.player.core.cast.CastPlayer castPlayer, EventEmitter2 eventEmitter2, PlayerContext playerContext, TimeService timeService, CastTimeProvider castTimeProvider, PlaybackControls playbackControls, VideoQualityDefaults videoQualityDefaults, AudioQualityDefaults audioQualityDefaults, CastTracksReporter castTracksReporter, CastPlayerStateSynchronizer castPlayerStateSynchronizer, LowLatencyApi lowLatencyApi, VrApi vrApi, SessionAttachable sessionAttachable, CastSessionHandle castSessionHandle, CastSessionController castSessionController) {
        return new CastPlayer(playerStateHolder, coreDependencies, castPlayer, eventEmitter2, playerContext, timeService, castTimeProvider, playbackControls, videoQualityDefaults, audioQualityDefaults, castTracksReporter, castPlayerStateSynchronizer, lowLatencyApi, vrApi, sessionAttachable, castSessionHandle, castSessionController);
    }
}
