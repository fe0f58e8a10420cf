package com.bitmovin.player.core.di2;

import com.bitmovin.player.base.internal.util.ScopeProvider;

/**
 * Stateless singleton factory for a ScopeProvider. Each get() creates one through
 * ScopeProviderFactory.Companion.createScopeProvider and null-checks it, so no instance is shared
 * across calls by this class.
 */
public final class ScopeProvider2 implements dagger.internal.Factory {

    private static final class InstanceHolder {
        private static final ScopeProvider2 instance = new ScopeProvider2();
    }

    public static ScopeProvider2 getInstance() {
        return InstanceHolder.instance;
    }

    public static ScopeProvider provideScope() {
        return (ScopeProvider) dagger.internal.Preconditions.checkNotNullFromProvides(ScopeProviderFactory.Companion.createScopeProvider());
    }

    @Override
    public ScopeProvider get() {
        return provideScope();
    }
}
