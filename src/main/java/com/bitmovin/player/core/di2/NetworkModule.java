package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.ads2.AdContainerHolder;

/**
 * Module whose provideStore builds a new AdContainerHolder on every call.
 */
public final class NetworkModule {
    public final AdContainerHolder provideStore() {
        return new AdContainerHolder(null);
    }
}
