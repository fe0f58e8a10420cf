/*
 * A dagger factory that builds a SourceStore from a PlayerStateHolder and a SourceStore2, taking
 * both from their providers.
 */
package com.bitmovin.player.core.state;

public final class PlayerProviderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider playerProvider;
    private final javax.inject.Provider stateProvider;

    public PlayerProviderFactory(javax.inject.Provider playerProvider,
                                 javax.inject.Provider stateProvider) {
        this.playerProvider = playerProvider;
        this.stateProvider = stateProvider;
    }

    @Override
    public SourceStore get() {
        // Both providers are queried on every call and their results cast, so a provider yielding
        // another type throws ClassCastException and each call builds a new SourceStore.
        return newInstance((PlayerStateHolder) playerProvider.get(), (SourceStore2) stateProvider.get());
    }

    public static PlayerProviderFactory create(javax.inject.Provider playerProvider,
                                               javax.inject.Provider stateProvider) {
        return new PlayerProviderFactory(playerProvider, stateProvider);
    }

    /**
     * Builds the store directly from given parts, without providers.
     */
    public static SourceStore newInstance(PlayerStateHolder playerState, SourceStore2 sourceState) {
        return new SourceStore(playerState, sourceState);
    }
}
