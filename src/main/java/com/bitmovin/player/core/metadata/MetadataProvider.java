/*
 * Dagger factory for the date range filter, with no dependencies of its own.
 */
package com.bitmovin.player.core.metadata;

import dagger.internal.Factory;

/**
 * One shared provider; each get() returns a new LatestDateRangeFilter.
 */
public final class MetadataProvider implements Factory<MetadataFilter> {
    /**
     * Holder is initialised on the first getInstance call, which creates the single instance
     * lazily.
     */
    private static final class Holder {
        private static final MetadataProvider INSTANCE = new MetadataProvider();
    }

    public static MetadataProvider getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public MetadataFilter get() {
        return create();
    }

    public static MetadataFilter create() {
        return new LatestDateRangeFilter();
    }
}
