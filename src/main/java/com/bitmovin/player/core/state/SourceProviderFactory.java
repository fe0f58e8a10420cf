/*
 * A dagger factory that builds a new PlaybackStore from a PlayerStore2 and a PlaybackStateFlow,
 * taken from the first and second provider.
 */
package com.bitmovin.player.core.state;

public final class SourceProviderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider idProvider;

    private final javax.inject.Provider delegateProvider;

    public SourceProviderFactory(javax.inject.Provider provider,
                                 javax.inject.Provider provider2) {
        this.idProvider = provider;
        this.delegateProvider = provider2;
    }

    @Override
    public PlaybackStore get() {
        // Each call queries both providers and casts their results, so a provider yielding the
        // wrong type throws ClassCastException.
        return newInstance((PlayerStore2) idProvider.get(), (PlaybackStateFlow) delegateProvider.get());
    }

    public static SourceProviderFactory create(javax.inject.Provider provider,
                                               javax.inject.Provider provider2) {
        return new SourceProviderFactory(provider, provider2);
    }

    /**
     * Builds the store from given parts, bypassing the providers.
     */
    public static PlaybackStore newInstance(PlayerStore2 playerStore,
                                            PlaybackStateFlow playerStateFlow) {
        return new PlaybackStore(playerStore, playerStateFlow);
    }
}
