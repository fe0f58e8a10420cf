/*
 * Supplies DashThumbnailLoader instances to a Dagger graph from a single ThumbnailFactory
 * provider: get() asks that provider for a factory and hands it to create, which constructs the
 * loader.
 */
package com.bitmovin.player.core.preview;

import com.bitmovin.player.core.dashthumbnail.DashThumbnailLoader;
import com.bitmovin.player.core.thumbnail.ThumbnailFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DashThumbnailLoader on every get(); the playlist scope memoizes it.
 */
public final class DashThumbnailProvider implements Factory<DashThumbnailLoader> {
    private final Provider<ThumbnailFactory> thumbnailFactoryProvider;

    public DashThumbnailProvider(Provider<ThumbnailFactory> thumbnailFactoryProvider) {
        this.thumbnailFactoryProvider = thumbnailFactoryProvider;
    }

    @Override
    public DashThumbnailLoader get() {
        // Returns a new loader on each call. Whether the ThumbnailFactory is shared across calls
        // depends only on what the provider returns.
        return create(thumbnailFactoryProvider.get());
    }

    public static DashThumbnailProvider createFactory(Provider<ThumbnailFactory> thumbnailFactoryProvider) {
        return new DashThumbnailProvider(thumbnailFactoryProvider);
    }

    public static DashThumbnailLoader create(ThumbnailFactory thumbnailFactory) {
        return new DashThumbnailLoader(thumbnailFactory);
    }
}
