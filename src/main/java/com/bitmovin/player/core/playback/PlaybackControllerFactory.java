/*
 * Builds a LocalPlayback from nineteen providers. get() resolves the nine values LocalPlayback
 * takes as typed parameters, then six more that pass through create()'s varargs and become the
 * playback's services list, kept in the order given. createFactory() only wraps the providers in a
 * new factory, and create() lets a caller that already holds the values build the playback without
 * providers.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.core.ads2.AdPlayer;
import com.bitmovin.player.core.audio.AudioQualitySelector;
import com.bitmovin.player.core.quality.FrameRateMonitor;
import com.bitmovin.player.core.quality.VideoQualitySelector;
import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.time.TimeService;
import dagger.internal.Factory;
import java.util.Arrays;
import javax.inject.Provider;

/**
 * Builds a new LocalPlayback from the playlist scope's playback services on every get(); the
 * playlist scope memoizes it. The event emitter, player context, track selector and engine reach
 * the playback through the services built from them, so get() does not resolve them; the source
 * timeline, time-changed emitter, cue handler, ad volume sync, error handler and VR controller are
 * kept by the playback and disposed with it.
 */
public final class PlaybackControllerFactory implements Factory<LocalPlayback> {
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<?> eventEmitterProvider;
    private final Provider<?> playerContextProvider;
    private final Provider<TimeService> timeServiceProvider;
    /**
     * Wildcard-typed providers like this one need no cast, because their values reach create()
     * only as plain Object entries in the services varargs.
     */
    private final Provider<?> sourceTimelineProvider;
    private final Provider<?> timeChangedEmitterProvider;
    private final Provider<PlaybackControls> playbackControlsProvider;
    private final Provider<?> cueHandlerProvider;
    private final Provider<VideoQualitySelector> videoQualitySelectorProvider;
    private final Provider<AudioQualitySelector> audioQualitySelectorProvider;
    /**
     * With no ads in the graph this may yield null; LocalPlayback takes a nullable ad player, and
     * its scheduleAd, skipAd and dispose then do nothing for ads.
     */
    private final Provider<AdPlayer> adPlayerProvider;
    private final Provider<?> adVolumeSyncProvider;
    private final Provider<FrameRateMonitor> frameRateMonitorProvider;
    private final Provider<?> errorHandlerProvider;
    private final Provider<LowLatencyApi> lowLatencyProvider;
    private final Provider<?> vrControllerProvider;
    private final Provider<VrApi> vrApiProvider;
    private final Provider<?> trackSelectorProvider;
    private final Provider<?> exoPlayerProvider;

    /**
     * Only stores the providers; no provider is called until get(), so building the factory
     * creates none of the playback services.
     */
    public PlaybackControllerFactory(Provider<PlayerStateHolder> storeProvider, Provider<?> eventEmitterProvider, Provider<?> playerContextProvider, Provider<TimeService> timeServiceProvider, Provider<?> sourceTimelineProvider, Provider<?> timeChangedEmitterProvider, Provider<PlaybackControls> playbackControlsProvider, Provider<?> cueHandlerProvider, Provider<VideoQualitySelector> videoQualitySelectorProvider, Provider<AudioQualitySelector> audioQualitySelectorProvider, Provider<AdPlayer> adPlayerProvider, Provider<?> adVolumeSyncProvider, Provider<FrameRateMonitor> frameRateMonitorProvider, Provider<?> errorHandlerProvider, Provider<LowLatencyApi> lowLatencyProvider, Provider<?> vrControllerProvider, Provider<VrApi> vrApiProvider, Provider<?> trackSelectorProvider, Provider<?> exoPlayerProvider) {
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerContextProvider = playerContextProvider;
        this.timeServiceProvider = timeServiceProvider;
        this.sourceTimelineProvider = sourceTimelineProvider;
        this.timeChangedEmitterProvider = timeChangedEmitterProvider;
        this.playbackControlsProvider = playbackControlsProvider;
        this.cueHandlerProvider = cueHandlerProvider;
        this.videoQualitySelectorProvider = videoQualitySelectorProvider;
        this.audioQualitySelectorProvider = audioQualitySelectorProvider;
        this.adPlayerProvider = adPlayerProvider;
        this.adVolumeSyncProvider = adVolumeSyncProvider;
        this.frameRateMonitorProvider = frameRateMonitorProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.lowLatencyProvider = lowLatencyProvider;
        this.vrControllerProvider = vrControllerProvider;
        this.vrApiProvider = vrApiProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    @Override
    public LocalPlayback get() {
        // The first nine values fill LocalPlayback's typed parameters in order; the last six
        // (source timeline, time-changed emitter, cue handler, ad volume sync, error handler, VR
        // controller) become the services list. LocalPlayback disposes those that implement
        // Disposable in this order, after its own selectors, ad player, controls, frame-rate
        // monitor and time service, so moving an argument changes the disposal order.
        return create(storeProvider.get(), timeServiceProvider.get(), playbackControlsProvider.get(), videoQualitySelectorProvider.get(), audioQualitySelectorProvider.get(), adPlayerProvider.get(), frameRateMonitorProvider.get(), lowLatencyProvider.get(), vrApiProvider.get(), sourceTimelineProvider.get(), timeChangedEmitterProvider.get(), cueHandlerProvider.get(), adVolumeSyncProvider.get(), errorHandlerProvider.get(), vrControllerProvider.get());
    }

    /**
     * Takes raw providers, so their types are not checked here; a typed provider of the wrong kind
     * fails only later, with a ClassCastException, when get() casts its value for create().
     */
    public static PlaybackControllerFactory createFactory(Provider storeProvider, Provider eventEmitterProvider, Provider playerContextProvider, Provider timeServiceProvider, Provider sourceTimelineProvider, Provider timeChangedEmitterProvider, Provider playbackControlsProvider, Provider cueHandlerProvider, Provider videoQualitySelectorProvider, Provider audioQualitySelectorProvider, Provider adPlayerProvider, Provider adVolumeSyncProvider, Provider frameRateMonitorProvider, Provider errorHandlerProvider, Provider lowLatencyProvider, Provider vrControllerProvider, Provider vrApiProvider, Provider trackSelectorProvider, Provider exoPlayerProvider) {
        return new PlaybackControllerFactory(storeProvider, eventEmitterProvider, playerContextProvider, timeServiceProvider, sourceTimelineProvider, timeChangedEmitterProvider, playbackControlsProvider, cueHandlerProvider, videoQualitySelectorProvider, audioQualitySelectorProvider, adPlayerProvider, adVolumeSyncProvider, frameRateMonitorProvider, errorHandlerProvider, lowLatencyProvider, vrControllerProvider, vrApiProvider, trackSelectorProvider, exoPlayerProvider);
    }

    /**
     * A null in services, from a provider that returned null, stays in the list; at dispose
     * LocalPlayback's filterIsInstance of Disposable skips it, just as it skips any service that
     * is not Disposable.
     */
    public static LocalPlayback create(PlayerStateHolder store, TimeService timeService, PlaybackControls playbackControls, VideoQualitySelector videoQualitySelector, AudioQualitySelector audioQualitySelector, AdPlayer adPlayer, FrameRateMonitor frameRateMonitor, LowLatencyApi lowLatency, VrApi vr, Object... services) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so the services keep
        // the order they were passed in.
        return new LocalPlayback(store, timeService, playbackControls, videoQualitySelector, audioQualitySelector, adPlayer, frameRateMonitor, lowLatency, vr, Arrays.asList(services));
    }
}
