package com.bitmovin.player.core.playback;

import android.os.Handler;

/**
 * Builds a PlaybackServiceImpl from eight providers; a new instance is created on each get call.
 */
public final class ViewFactory implements k7.b_2 {
    private final l7.a_2 playerStateHolderProvider;
    private final l7.a_2 sourceListProvider;
    private final l7.a_2 castSourceLoaderProvider;
    private final l7.a_2 coreDependenciesProvider;
    private final l7.a_2 castPlayerProvider;
    private final l7.a_2 handlerProvider;
    private final l7.a_2 eventEmitterProvider;
    private final l7.a_2 playerContextProvider;

    public ViewFactory(l7.a_2 playerStateHolderProvider, l7.a_2 sourceListProvider, l7.a_2 castSourceLoaderProvider, l7.a_2 coreDependenciesProvider, l7.a_2 castPlayerProvider, l7.a_2 handlerProvider, l7.a_2 eventEmitterProvider, l7.a_2 playerContextProvider) {
        this.playerStateHolderProvider = playerStateHolderProvider;
        this.sourceListProvider = sourceListProvider;
        this.castSourceLoaderProvider = castSourceLoaderProvider;
        this.coreDependenciesProvider = coreDependenciesProvider;
        this.castPlayerProvider = castPlayerProvider;
        this.handlerProvider = handlerProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerContextProvider = playerContextProvider;
    }

    @Override
    public PlaybackServiceImpl get() {
        // Each provider is cast to the type at the same position in newInstance. Moving any field
        // or argument breaks the mapping, because every provider shares the l7.a_2 type and the
        // compiler checks none of them. The Handler and CastPlayer are passed through unchanged.
        return newInstance((com.bitmovin.player.core.state.PlayerStateHolder) playerStateHolderProvider.get(), (SourceList) sourceListProvider.get(), (com.bitmovin.player.core.cast.CastSourceLoader) castSourceLoaderProvider.get(), (q4.b_2) coreDependenciesProvider.get(), (com.bitmovin.player.core.cast.CastPlayer) castPlayerProvider.get(), (Handler) handlerProvider.get(), (com.bitmovin.player.core.events.EventEmitter2) eventEmitterProvider.get(), (PlayerContext) playerContextProvider.get());
    }

    public static ViewFactory create(l7.a_2 playerStateHolderProvider, l7.a_2 sourceListProvider, l7.a_2 castSourceLoaderProvider, l7.a_2 coreDependenciesProvider, l7.a_2 castPlayerProvider, l7.a_2 handlerProvider, l7.a_2 eventEmitterProvider, l7.a_2 playerContextProvider) {
        return new ViewFactory(playerStateHolderProvider, sourceListProvider, castSourceLoaderProvider, coreDependenciesProvider, castPlayerProvider, handlerProvider, eventEmitterProvider, playerContextProvider);
    }

    /**
     * Arguments keep the PlaybackServiceImpl constructor order, which create and get also rely on.
     */
    public static PlaybackServiceImpl newInstance(com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, SourceList sourceList, com.bitmovin.player.core.cast.CastSourceLoader castSourceLoader, q4.b_2 coreDependencies, com.bitmovin.player.core.cast.CastPlayer castPlayer, Handler handler, com.bitmovin.player.core.events.EventEmitter2 eventEmitter2, PlayerContext playerContext) {
        return new PlaybackServiceImpl(playerStateHolder, sourceList, castSourceLoader, coreDependencies, castPlayer, handler, eventEmitter2, playerContext);
    }
}
