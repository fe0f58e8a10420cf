/*
 * Dagger factory that binds ResolverFactory to DateRangeTagParser, which needs a HeaderSource.
 */
package com.bitmovin.player.core.metadata;

import com.bitmovin.player.core.runtime.HeaderSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DateRangeTagParser from the current HeaderSource on every get().
 */
public final class StatusFactory implements Factory {
    private final Provider headerSourceProvider;

    public StatusFactory(Provider provider) {
        this.headerSourceProvider = provider;
    }

    @Override
    public ResolverFactory get() {
        return create((HeaderSource) this.headerSourceProvider.get());
    }

    public static StatusFactory createFactory(Provider provider) {
        return new StatusFactory(provider);
    }

    /**
     * Builds the parser from a HeaderSource the caller already holds, without going through the
     * provider.
     */
    public static ResolverFactory create(HeaderSource headerSource) {
        return new DateRangeTagParser(headerSource);
    }
}
