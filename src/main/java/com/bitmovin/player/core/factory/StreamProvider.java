/*
 * Dagger factory that builds a new PlaylistTransitionTracker on every get() from four providers.
 * Each provider is resolved at call time and cast to its expected type. The static create taking
 * providers returns the factory itself, while the create with typed arguments builds the tracker,
 * and Java overload resolution picks between them by argument type.
 */
package com.bitmovin.player.core.factory;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStateHolder;

public final class StreamProvider implements dagger.internal.Factory {
    private final javax.inject.Provider configProvider;
    private final javax.inject.Provider handlerProvider;
    private final javax.inject.Provider networkProvider;
    private final javax.inject.Provider storeProvider;

    /**
     * Order, not name, fixes each binding. The providers must yield, in turn, a PlayerStateHolder,
     * an ExoPlayerWrapper, an EventEmitter2 and a SourceList, or get() throws a
     * ClassCastException.
     */
    public StreamProvider(javax.inject.Provider networkProvider, javax.inject.Provider storeProvider, javax.inject.Provider configProvider, javax.inject.Provider handlerProvider) {
        this.networkProvider = networkProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
    }

    public static StreamProvider create(javax.inject.Provider networkProvider, javax.inject.Provider storeProvider, javax.inject.Provider configProvider, javax.inject.Provider handlerProvider) {
        return new StreamProvider(networkProvider, storeProvider, configProvider, handlerProvider);
    }

    public static PlaylistTransitionTracker create(PlayerStateHolder playerStateHolder, ExoPlayerWrapper exoPlayerWrapper, EventEmitter2 eventEmitter2, SourceList sourceList) {
        return new PlaylistTransitionTracker(playerStateHolder, exoPlayerWrapper, eventEmitter2, sourceList);
    }

    @Override
    public PlaylistTransitionTracker get() {
        // No null check wraps this call, since the typed create always returns a newly constructed
        // tracker.
        return create((PlayerStateHolder) this.networkProvider.get(), (ExoPlayerWrapper) this.storeProvider.get(), (EventEmitter2) this.configProvider.get(), (SourceList) this.handlerProvider.get());
    }
}
