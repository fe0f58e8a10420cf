/*
 * Stateless Dagger factory for DefaultThumbnailTimelineStore, shared through one lazily created
 * instance.
 */
package com.bitmovin.player.core.thumbnail;

import dagger.internal.Factory;

/**
 * Stateless; each create() makes a new, empty DefaultThumbnailTimelineStore for one source.
 */
public final class ThumbnailStoreProvider implements Factory<DefaultThumbnailTimelineStore> {
    /**
     * The JVM initializes this holder class, and so the single instance, only on the first
     * getInstance() call. Class initialization then gives every thread the same instance.
     */
    private static final class InstanceHolder {
        private static final ThumbnailStoreProvider INSTANCE = new ThumbnailStoreProvider();
    }

    public static ThumbnailStoreProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public DefaultThumbnailTimelineStore get() {
        return create();
    }

    public static DefaultThumbnailTimelineStore create() {
        return new DefaultThumbnailTimelineStore();
    }
}
