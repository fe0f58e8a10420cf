/*
 * Dagger factory for DefaultSourceProvider. get() resolves the store provider and then the source
 * registry provider, and passes both to the static create, which calls the DefaultSourceProvider
 * constructor with them unchanged.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DefaultSourceProvider over the playlist store and source registry on every get(); the playlist scope memoizes it.
 */
public final class PlaylistHolderFactory implements Factory<DefaultSourceProvider> {
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<SourceRegistry> sourceRegistryProvider;

    public PlaylistHolderFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceRegistry> sourceRegistryProvider) {
        this.storeProvider = storeProvider;
        this.sourceRegistryProvider = sourceRegistryProvider;
    }

    @Override
    public DefaultSourceProvider get() {
        // Both providers are asked again on each call, so whether the store and registry are
        // shared depends on their own scoping.
        return create(storeProvider.get(), sourceRegistryProvider.get());
    }

    public static PlaylistHolderFactory createFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceRegistry> sourceRegistryProvider) {
        return new PlaylistHolderFactory(storeProvider, sourceRegistryProvider);
    }

    public static DefaultSourceProvider create(PlayerStateHolder store, SourceRegistry sourceRegistry) {
        return new DefaultSourceProvider(store, sourceRegistry);
    }
}
