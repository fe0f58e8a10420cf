/*
 * Dagger factory for ThumbnailStreamLoader. get() resolves Android's AssetManager and a
 * ScopeProvider, and create() passes them to the loader's constructor, so each call yields a new
 * loader.
 */
package com.bitmovin.player.core.thumbnail;

import android.content.res.AssetManager;
import com.bitmovin.player.base.internal.util.ScopeProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ThumbnailStreamLoader on every get(); the source scope memoizes it.
 */
public final class ThumbnailSourceProvider implements Factory<ThumbnailStreamLoader> {
    /**
     * Android's AssetManager, read afresh at each get(). Like the scope provider, it is only
     * resolved when a loader is built.
     */
    private final Provider<AssetManager> assetProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;

    public ThumbnailSourceProvider(Provider<AssetManager> assetProvider, Provider<ScopeProvider> scopeProviderProvider) {
        this.assetProvider = assetProvider;
        this.scopeProviderProvider = scopeProviderProvider;
    }

    @Override
    public ThumbnailStreamLoader get() {
        // The AssetManager is resolved before the ScopeProvider, per Java's left-to-right argument
        // order.
        return create(assetProvider.get(), scopeProviderProvider.get());
    }

    public static ThumbnailSourceProvider createFactory(Provider<AssetManager> assetProvider, Provider<ScopeProvider> scopeProviderProvider) {
        return new ThumbnailSourceProvider(assetProvider, scopeProviderProvider);
    }

    public static ThumbnailStreamLoader create(AssetManager asset, ScopeProvider scopeProvider) {
        return new ThumbnailStreamLoader(asset, scopeProvider);
    }
}
