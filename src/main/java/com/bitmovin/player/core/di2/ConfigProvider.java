package com.bitmovin.player.core.di2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.ads2.InternalAdConfig;

/**
 * Dagger factory that turns the PlayerConfig from its provider into an InternalAdConfig. get()
 * resolves the config, and provideConfig hands it to
 * AdvertisingConfigFactory.Companion.createAdvertisingConfig.
 */
public final class ConfigProvider implements dagger.internal.Factory {
    private final javax.inject.Provider configProvider;

    public ConfigProvider(javax.inject.Provider configProvider) {
        this.configProvider = configProvider;
    }

    public static ConfigProvider create(javax.inject.Provider configProvider) {
        return new ConfigProvider(configProvider);
    }

    public static InternalAdConfig provideConfig(PlayerConfig playerConfig) {
        // checkNotNullFromProvides throws a NullPointerException if the advertising factory yields
        // null, so callers of get() never receive a null config.
        return (InternalAdConfig) dagger.internal.Preconditions.checkNotNullFromProvides(AdvertisingConfigFactory.Companion.createAdvertisingConfig(playerConfig));
    }

    @Override
    public InternalAdConfig get() {
        return provideConfig((PlayerConfig) this.configProvider.get());
    }
}
