package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.impression.PreferenceStore;
import dagger.internal.Factory;

/**
 * Dagger factory for PreferenceStore that delegates each get call to the ConfigHolder it was built
 * with. Whatever getRequestConfig returns at that moment is passed on unchanged; nothing is cached
 * between calls.
 */
public final class ConfigProvider2 implements Factory<PreferenceStore> {
    private final ConfigHolder holder;

    public ConfigProvider2(ConfigHolder configHolder) {
        this.holder = configHolder;
    }

    public static PreferenceStore extractRequestConfig(ConfigHolder configHolder) {
        return configHolder.getRequestConfig();
    }

    @Override
    public PreferenceStore get() {
        return extractRequestConfig(holder);
    }

    public static ConfigProvider2 create(ConfigHolder configHolder) {
        return new ConfigProvider2(configHolder);
    }
}
