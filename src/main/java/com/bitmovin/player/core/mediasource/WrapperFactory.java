package com.bitmovin.player.core.mediasource;

/**
 * Builds a BufferedLoaderFactory from the player context, creating a new one on each get call.
 */
public final class WrapperFactory implements k7.b_2 {
    private final l7.a_2 playerContextProvider;

    public WrapperFactory(l7.a_2 playerContextProvider) {
        this.playerContextProvider = playerContextProvider;
    }

    @Override
    public BufferedLoaderFactory get() {
        return newInstance((com.bitmovin.player.core.playback.PlayerContext) playerContextProvider.get());
    }

    public static WrapperFactory create(l7.a_2 playerContextProvider) {
        return new WrapperFactory(playerContextProvider);
    }

    public static BufferedLoaderFactory newInstance(com.bitmovin.player.core.playback.PlayerContext playerContext) {
        return new BufferedLoaderFactory(playerContext);
    }
}
