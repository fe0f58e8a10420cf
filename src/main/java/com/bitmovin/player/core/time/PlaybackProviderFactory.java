/*
 * Dagger factory that builds a LiveLatencyController from eight injected providers. The
 * constructor and create() store the providers by position. get() asks each provider for its
 * value, casts it and hands all eight to createInstance, which calls the controller constructor.
 * createInstance can also be called directly with ready-made dependencies, skipping the providers.
 */
package com.bitmovin.player.core.time;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.buffer.BufferGuard;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.PlayerContext;
import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.runtime.TimeSource;

public final class PlaybackProviderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider bufferGuardProvider;
    private final javax.inject.Provider eventEmitterProvider;
    private final javax.inject.Provider exoPlayerProvider;
    private final javax.inject.Provider liveEdgeProvider;
    private final javax.inject.Provider playerContextProvider;
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider stateHolderProvider;
    private final javax.inject.Provider timeSourceProvider;

    /**
     * The providers are raw types, so passing them in the wrong order still compiles and fails
     * only when get() casts a value to the wrong type.
     */
    public PlaybackProviderFactory(javax.inject.Provider scopeProvider, javax.inject.Provider stateHolderProvider, javax.inject.Provider eventEmitterProvider, javax.inject.Provider playerContextProvider, javax.inject.Provider bufferGuardProvider, javax.inject.Provider exoPlayerProvider, javax.inject.Provider timeSourceProvider, javax.inject.Provider liveEdgeProvider) {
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
        // Builds a new controller on every call, since createInstance always calls new; values are
        // read in constructor parameter order, which is also createInstance's order.
        return createInstance((ScopeProvider) this.scopeProvider.get(), (PlayerStateHolder) this.stateHolderProvider.get(), (EventEmitter2) this.eventEmitterProvider.get(), (PlayerContext) this.playerContextProvider.get(), (BufferGuard) this.bufferGuardProvider.get(), (ExoPlayerWrapper) this.exoPlayerProvider.get(), (TimeSource) this.timeSourceProvider.get(), (LiveEdgeProvider) this.liveEdgeProvider.get());
    }

    /**
     * Static entry point equal to the constructor, taking the providers in the same order.
     */
    public static PlaybackProviderFactory create(javax.inject.Provider scopeProvider, javax.inject.Provider stateHolderProvider, javax.inject.Provider eventEmitterProvider, javax.inject.Provider playerContextProvider, javax.inject.Provider bufferGuardProvider, javax.inject.Provider exoPlayerProvider, javax.inject.Provider timeSourceProvider, javax.inject.Provider liveEdgeProvider) {
        return new PlaybackProviderFactory(scopeProvider, stateHolderProvider, eventEmitterProvider, playerContextProvider, bufferGuardProvider, exoPlayerProvider, timeSourceProvider, liveEdgeProvider);
    }

    public static LiveLatencyController createInstance(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, EventEmitter2 eventEmitter2, PlayerContext playerContext, BufferGuard bufferGuard, ExoPlayerWrapper exoPlayerWrapper, TimeSource timeSource, LiveEdgeProvider liveEdgeProvider) {
        return new LiveLatencyController(scopeProvider, playerStateHolder, eventEmitter2, playerContext, bufferGuard, exoPlayerWrapper, timeSource, liveEdgeProvider);
    }
}
