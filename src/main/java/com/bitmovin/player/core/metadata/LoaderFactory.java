/*
 * Dagger factory that builds a MetadataLoader from a ResolverFactory and a MetadataFilter. get()
 * resolves both providers anew on each call, and createLoader() builds a loader from values the
 * caller already holds.
 */
package com.bitmovin.player.core.metadata;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoaderFactory implements Factory {
    private final Provider resolverProvider;
    /**
     * Despite the field name, this provider must yield a MetadataFilter.
     */
    private final Provider listenerProvider;

    public LoaderFactory(Provider provider, Provider provider2) {
        this.resolverProvider = provider;
        this.listenerProvider = provider2;
    }

    @Override
    public MetadataLoader get() {
        return createLoader((ResolverFactory) this.resolverProvider.get(), (MetadataFilter) this.listenerProvider.get());
    }

    public static LoaderFactory createFactory(Provider provider, Provider provider2) {
        return new LoaderFactory(provider, provider2);
    }

    public static MetadataLoader createLoader(ResolverFactory resolverFactory, MetadataFilter metadataListener) {
        return new MetadataLoader(resolverFactory, metadataListener);
    }
}
