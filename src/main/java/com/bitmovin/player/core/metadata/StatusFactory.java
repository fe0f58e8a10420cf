package com.bitmovin.player.core.metadata;

import com.bitmovin.player.core.runtime.HeaderSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AdContainerTarget from the current HeaderSource on every get().
 */
public final class StatusFactory implements b_2 {
    private final a_2 headerSourceProvider;

    public StatusFactory(a_2 provider) {
        this.headerSourceProvider = provider;
    }

    @Override
    public AdContainerTarget get() {
        return create((HeaderSource) this.headerSourceProvider.get());
    }

    public static StatusFactory createFactory(a_2 provider) {
        return new StatusFactory(provider);
    }

    public static AdContainerTarget create(HeaderSource headerSource) {
        return new AdContainerTarget(headerSource);
    }
}
