/*
 * Dagger factory that turns the injected PlayerConfig into an AdsManagerFactoryHolder. get fetches
 * the config from its Provider on each call and passes it to providePlayerConfig, so
 * AdsManagerFactory.Companion.createAdsManager runs again on every get.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.state.AdsManagerFactoryHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerConfigProvider implements Factory<AdsManagerFactoryHolder> {
    private final Provider<PlayerConfig> playerConfigProvider;

    public PlayerConfigProvider(Provider<PlayerConfig> provider) {
        this.playerConfigProvider = provider;
    }

    @Override
    public AdsManagerFactoryHolder get() {
        return providePlayerConfig(this.playerConfigProvider.get());
    }

    public static PlayerConfigProvider create(Provider<PlayerConfig> provider) {
        return new PlayerConfigProvider(provider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if createAdsManager returns null.
     */
    public static AdsManagerFactoryHolder providePlayerConfig(PlayerConfig playerConfig) {
        return (AdsManagerFactoryHolder) Preconditions.checkNotNullFromProvides(AdsManagerFactory.Companion.createAdsManager(playerConfig));
    }
}
