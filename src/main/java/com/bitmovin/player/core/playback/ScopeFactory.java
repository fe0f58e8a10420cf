package com.bitmovin.player.core.playback;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SessionHolder, the HTTP client of the licensing and impression calls, on every get(); the player scope memoizes it.
 */
public final class ScopeFactory implements Factory<SessionHolder> {
    private final Provider<ScopeProvider> scopeProviderProvider;

    public ScopeFactory(Provider<ScopeProvider> scopeProviderProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
    }

    @Override
    public SessionHolder get() {
        // Each call builds a new client; the only dependency it holds is the scope provider.
        return create(scopeProviderProvider.get());
    }

    public static ScopeFactory createFactory(Provider<ScopeProvider> scopeProviderProvider) {
        return new ScopeFactory(scopeProviderProvider);
    }

    /**
     * Builds the client around a scope provider the caller already holds.
     */
    public static SessionHolder create(ScopeProvider scopeProvider) {
        return new SessionHolder(scopeProvider);
    }
}
