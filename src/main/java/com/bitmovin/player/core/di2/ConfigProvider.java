package com.bitmovin.player.core.di2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.ads2.InternalAdConfig;

/**
 * Derives an InternalAdConfig from the PlayerConfig through AdvertisingConfigFactory, once per
 * get.
 */
public final class ConfigProvider implements k7.b_2 {
    private final l7.a_2 configProvider;

    public ConfigProvider(l7.a_2 configProvider) {
        this.configProvider = configProvider;
    }

    public static ConfigProvider create(l7.a_2 configProvider) {
        return new ConfigProvider(configProvider);
    }

    public static InternalAdConfig provideConfig(PlayerConfig playerConfig) {
        return (InternalAdConfig) k7.d_2.c(AdvertisingConfigFactory.Companion.create(playerConfig));
    }

    @Override
    public InternalAdConfig get() {
        return provideConfig((PlayerConfig) this.configProvider.get());
    }
}
