/*
 * Dagger factory for PlaybackServiceImpl. create stores eight raw providers. Each get resolves all
 * of them once, casts them in field order and hands them to newInstance, which constructs a new
 * service from the player state, the source list, cast components (source loader, CastContext,
 * CastPlayer), an Android Handler, an EventEmitter2 and the PlayerContext. newInstance can be
 * called directly when the dependencies are already resolved.
 */
package com.bitmovin.player.core.playback;

import android.os.Handler;

public final class ViewFactory implements dagger.internal.Factory {
    /**
     * Field names mostly mirror their types, except coreDependenciesProvider, which supplies the
     * CastContext; the fields keep the same order as the constructor, create and newInstance
     * parameters.
     */
    private final javax.inject.Provider playerStateHolderProvider;
    private final javax.inject.Provider sourceListProvider;
    private final javax.inject.Provider castSourceLoaderProvider;
    private final javax.inject.Provider coreDependenciesProvider;
    private final javax.inject.Provider castPlayerProvider;
    private final javax.inject.Provider handlerProvider;
    private final javax.inject.Provider eventEmitterProvider;
    private final javax.inject.Provider playerContextProvider;

    public ViewFactory(javax.inject.Provider playerStateHolderProvider, javax.inject.Provider sourceListProvider, javax.inject.Provider castSourceLoaderProvider, javax.inject.Provider coreDependenciesProvider, javax.inject.Provider castPlayerProvider, javax.inject.Provider handlerProvider, javax.inject.Provider eventEmitterProvider, javax.inject.Provider playerContextProvider) {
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
        // or argument breaks the mapping, because every provider shares the javax.inject.Provider type and the
        // compiler checks none of them. The Handler and CastPlayer are passed through unchanged.
        return newInstance((com.bitmovin.player.core.state.PlayerStateHolder) playerStateHolderProvider.get(), (SourceList) sourceListProvider.get(), (com.bitmovin.player.core.cast.CastSourceLoader) castSourceLoaderProvider.get(), (com.google.android.gms.cast.framework.CastContext) coreDependenciesProvider.get(), (com.bitmovin.player.core.cast.CastPlayer) castPlayerProvider.get(), (Handler) handlerProvider.get(), (com.bitmovin.player.core.events.EventEmitter2) eventEmitterProvider.get(), (PlayerContext) playerContextProvider.get());
    }

    /**
     * None of the providers is called here, so a missing or wrongly typed binding only surfaces on
     * the first get.
     */
    public static ViewFactory create(javax.inject.Provider playerStateHolderProvider, javax.inject.Provider sourceListProvider, javax.inject.Provider castSourceLoaderProvider, javax.inject.Provider coreDependenciesProvider, javax.inject.Provider castPlayerProvider, javax.inject.Provider handlerProvider, javax.inject.Provider eventEmitterProvider, javax.inject.Provider playerContextProvider) {
        return new ViewFactory(playerStateHolderProvider, sourceListProvider, castSourceLoaderProvider, coreDependenciesProvider, castPlayerProvider, handlerProvider, eventEmitterProvider, playerContextProvider);
    }

    /**
     * The coreDependencies parameter is the Google Cast CastContext; the arguments reach the
     * PlaybackServiceImpl constructor in the order received, with no checks here.
     */
    public static PlaybackServiceImpl newInstance(com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, SourceList sourceList, com.bitmovin.player.core.cast.CastSourceLoader castSourceLoader, com.google.android.gms.cast.framework.CastContext coreDependencies, com.bitmovin.player.core.cast.CastPlayer castPlayer, Handler handler, com.bitmovin.player.core.events.EventEmitter2 eventEmitter2, PlayerContext playerContext) {
        return new PlaybackServiceImpl(playerStateHolder, sourceList, castSourceLoader, coreDependencies, castPlayer, handler, eventEmitter2, playerContext);
    }
}
