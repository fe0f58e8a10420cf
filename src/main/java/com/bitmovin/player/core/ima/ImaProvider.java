/*
 * Dagger factory: the constructor stores a provider of ScopeProvider, and get() resolves it anew
 * each time and passes the result to the static create, which constructs the AdSessionManager.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AdSessionManager on every get(); the playlist scope memoizes it.
 */
public final class ImaProvider implements Factory<AdSessionManager> {
    private final Provider<ScopeProvider> scopeProviderProvider;

    public ImaProvider(Provider<ScopeProvider> scopeProviderProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
    }

    @Override
    public AdSessionManager get() {
        return create(scopeProviderProvider.get());
    }

    /**
     * Static way to build the factory from the same provider.
     */
    public static ImaProvider createFactory(Provider<ScopeProvider> scopeProviderProvider) {
        return new ImaProvider(scopeProviderProvider);
    }

    public static AdSessionManager create(ScopeProvider scopeProvider) {
        return new AdSessionManager(scopeProvider);
    }
}
