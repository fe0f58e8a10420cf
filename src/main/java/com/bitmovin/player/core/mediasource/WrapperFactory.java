/*
 * Dagger factory that builds a new BufferedLoaderFactory from the PlayerContext on every get;
 * create only stores the provider.
 */
package com.bitmovin.player.core.mediasource;

public final class WrapperFactory implements dagger.internal.Factory {
    private final javax.inject.Provider playerContextProvider;

    public WrapperFactory(javax.inject.Provider playerContextProvider) {
        this.playerContextProvider = playerContextProvider;
    }

    @Override
    public BufferedLoaderFactory get() {
        // The raw provider is cast to PlayerContext here, so a wrong binding fails with a
        // ClassCastException only when get runs.
        return newInstance((com.bitmovin.player.core.playback.PlayerContext) playerContextProvider.get());
    }

    public static WrapperFactory create(javax.inject.Provider playerContextProvider) {
        return new WrapperFactory(playerContextProvider);
    }

    public static BufferedLoaderFactory newInstance(com.bitmovin.player.core.playback.PlayerContext playerContext) {
        return new BufferedLoaderFactory(playerContext);
    }
}
