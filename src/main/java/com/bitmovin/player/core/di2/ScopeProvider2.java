package com.bitmovin.player.core.di2;

import com.bitmovin.player.base.internal.util.ScopeProvider;

/**
 * Stateless singleton. Each get creates a new ScopeProvider, so scopes are not shared between
 * callers.
 */
public final class ScopeProvider2 implements k7.b_2 {

    private static final class InstanceHolder {
        private static final ScopeProvider2 instance = new ScopeProvider2();
    }

    public static ScopeProvider2 getInstance() {
        return InstanceHolder.instance;
    }

    public static ScopeProvider provideScope() {
        return (ScopeProvider) k7.d_2.c(ScopeProviderFactory.Companion.create());
    }

    @Override
    public ScopeProvider get() {
        return provideScope();
    }
}
