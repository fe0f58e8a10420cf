/*
 * Holder that ConfigProvider2 reads to obtain a PreferenceStore through getRequestConfig.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.impression.PreferenceStore;

public final class ConfigHolder {
    public final PreferenceStore getRequestConfig() {
        return null;
    }
}
