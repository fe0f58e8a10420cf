package com.bitmovin.player.core.thumbnail;

import dagger.internal.Factory;

/**
 * Stateless; each create() makes a new TileThumbnailFactory, which cuts thumbnails out of DASH image tiles.
 */
public final class ThumbnailRepositoryProvider implements Factory<TileThumbnailFactory> {
    /**
     * The holder defers creating the shared instance until getInstance() first runs, and the JVM
     * initialises it only once.
     */
    private static final class InstanceHolder {
        private static final ThumbnailRepositoryProvider INSTANCE = new ThumbnailRepositoryProvider();
    }

    public static ThumbnailRepositoryProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public TileThumbnailFactory get() {
        return create();
    }

    public static TileThumbnailFactory create() {
        return new TileThumbnailFactory();
    }
}
