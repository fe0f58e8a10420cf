package com.bitmovin.player.core.state;

/**
 * Builds a PlayerStore from a property store and an ads-manager holder; a new instance per get.
 */
public final class StoreProviderFactory implements k7.b_2 {
    private final l7.a_2 storeProvider;
    private final l7.a_2 configProvider;

    public StoreProviderFactory(l7.a_2 provider, l7.a_2 provider2) {
        this.storeProvider = provider;
        this.configProvider = provider2;
    }

    @Override
    public PlayerStore get() {
        return newInstance((PropertyStore) this.storeProvider.get(), (AdsManagerFactoryHolder) this.configProvider.get());
    }

    public static StoreProviderFactory create(l7.a_2 provider, l7.a_2 provider2) {
        return new StoreProviderFactory(provider, provider2);
    }

    public static PlayerStore newInstance(PropertyStore store, AdsManagerFactoryHolder adsManagerFactoryHolder) {
        return new PlayerStore(store, adsManagerFactoryHolder);
    }
}
