package com.bitmovin.player.core.time;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.buffer.BufferGuard;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.PlayerContext;
import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.runtime.TimeSource;

/**
 * Provider that creates a LiveLatencyController with its eight dependencies, in constructor order.
 */
public final class PlaybackProviderFactory implements k7.b_2 {
    private final l7.a_2 bufferGuardProvider;
    private final l7.a_2 eventEmitterProvider;
    private final l7.a_2 exoPlayerProvider;
    private final l7.a_2 liveEdgeProvider;
    private final l7.a_2 playerContextProvider;
    private final l7.a_2 scopeProvider;
    private final l7.a_2 stateHolderProvider;
    private final l7.a_2 timeSourceProvider;

    public PlaybackProviderFactory(l7.a_2 scopeProvider, l7.a_2 stateHolderProvider, l7.a_2 eventEmitterProvider, l7.a_2 playerContextProvider, l7.a_2 bufferGuardProvider, l7.a_2 exoPlayerProvider, l7.a_2 timeSourceProvider, l7.a_2 liveEdgeProvider) {
        this.scopeProvider = scopeProvider;
        this.stateHolderProvider = stateHolderProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerContextProvider = playerContextProvider;
        this.bufferGuardProvider = bufferGuardProvider;
        this.exoPlayerProvider = exoPlayerProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.liveEdgeProvider = liveEdgeProvider;
    }

    @Override
    public LiveLatencyController get() {
        return createInstance((ScopeProvider) this.scopeProvider.get(), (PlayerStateHolder) this.stateHolderProvider.get(), (EventEmitter2) this.eventEmitterProvider.get(), (PlayerContext) this.playerContextProvider.get(), (BufferGuard) this.bufferGuardProvider.get(), (ExoPlayerWrapper) this.exoPlayerProvider.get(), (TimeSource) this.timeSourceProvider.get(), (LiveEdgeProvider) this.liveEdgeProvider.get());
    }

    public static PlaybackProviderFactory create(l7.a_2 scopeProvider, l7.a_2 stateHolderProvider, l7.a_2 eventEmitterProvider, l7.a_2 playerContextProvider, l7.a_2 bufferGuardProvider, l7.a_2 exoPlayerProvider, l7.a_2 timeSourceProvider, l7.a_2 liveEdgeProvider) {
        return new PlaybackProviderFactory(scopeProvider, stateHolderProvider, eventEmitterProvider, playerContextProvider, bufferGuardProvider, exoPlayerProvider, timeSourceProvider, liveEdgeProvider);
    }

    public static LiveLatencyController createInstance(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, EventEmitter2 eventEmitter2, PlayerContext playerContext, BufferGuard bufferGuard, ExoPlayerWrapper exoPlayerWrapper, TimeSource timeSource, LiveEdgeProvider liveEdgeProvider) {
        return new LiveLatencyController(scopeProvider, playerStateHolder, eventEmitter2, playerContext, bufferGuard, exoPlayerWrapper, timeSource, liveEdgeProvider);
    }
}
