package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.ads2.AdContainerHolder;

/**
 * Dagger factory that delegates to NetworkModule.provideStore and null-checks the result. Because
 * that module method builds a new AdContainerHolder each time, every get() returns a distinct
 * holder.
 */
public final class StoreProvider implements dagger.internal.Factory {
    private final NetworkModule module;

    public StoreProvider(NetworkModule networkModule) {
        this.module = networkModule;
    }

    public static StoreProvider create(NetworkModule networkModule) {
        return new StoreProvider(networkModule);
    }

    public static AdContainerHolder provideStore(NetworkModule networkModule) {
        return (AdContainerHolder) dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideStore());
    }

    @Override
    public AdContainerHolder get() {
        return provideStore(this.module);
    }
}
