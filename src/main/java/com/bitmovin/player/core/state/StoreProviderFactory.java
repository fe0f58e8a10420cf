/*
 * A dagger factory that builds a new PlayerStore from a PropertyStore and an
 * AdsManagerFactoryHolder on every get call.
 */
package com.bitmovin.player.core.state;

public final class StoreProviderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider storeProvider;
    private final javax.inject.Provider configProvider;

    public StoreProviderFactory(javax.inject.Provider provider, javax.inject.Provider provider2) {
        this.storeProvider = provider;
        this.configProvider = provider2;
    }

    @Override
    public PlayerStore get() {
        // The first provider must yield a PropertyStore and the second an AdsManagerFactoryHolder,
        // or the cast throws ClassCastException.
        return newInstance((PropertyStore) this.storeProvider.get(), (AdsManagerFactoryHolder) this.configProvider.get());
    }

    public static StoreProviderFactory create(javax.inject.Provider provider, javax.inject.Provider provider2) {
        return new StoreProviderFactory(provider, provider2);
    }

    public static PlayerStore newInstance(PropertyStore store, AdsManagerFactoryHolder adsManagerFactoryHolder) {
        return new PlayerStore(store, adsManagerFactoryHolder);
    }
}
