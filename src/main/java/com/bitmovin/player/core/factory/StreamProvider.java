package com.bitmovin.player.core.factory;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStateHolder;

/**
 * Assembles a PlaylistTransitionTracker. The provider field names do not describe what they
 * supply; only their position matters.
 */
public final class StreamProvider implements k7.b_2 {
    private final l7.a_2 configProvider;
    private final l7.a_2 handlerProvider;
    private final l7.a_2 networkProvider;
    private final l7.a_2 storeProvider;

    public StreamProvider(l7.a_2 networkProvider, l7.a_2 storeProvider, l7.a_2 configProvider, l7.a_2 handlerProvider) {
        this.networkProvider = networkProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
    }

    public static StreamProvider create(l7.a_2 networkProvider, l7.a_2 storeProvider, l7.a_2 configProvider, l7.a_2 handlerProvider) {
        return new StreamProvider(networkProvider, storeProvider, configProvider, handlerProvider);
    }

    public static PlaylistTransitionTracker create(PlayerStateHolder playerStateHolder, ExoPlayerWrapper exoPlayerWrapper, EventEmitter2 eventEmitter2, SourceList sourceList) {
        return new PlaylistTransitionTracker(playerStateHolder, exoPlayerWrapper, eventEmitter2, sourceList);
    }

    /**
     * networkProvider must yield the PlayerStateHolder, storeProvider the ExoPlayerWrapper,
     * configProvider the EventEmitter2 and handlerProvider the SourceList. Any other order fails
     * the casts at runtime.
     */
    @Override
    public PlaylistTransitionTracker get() {
        return create((PlayerStateHolder) this.networkProvider.get(), (ExoPlayerWrapper) this.storeProvider.get(), (EventEmitter2) this.configProvider.get(), (SourceList) this.handlerProvider.get());
    }
}
