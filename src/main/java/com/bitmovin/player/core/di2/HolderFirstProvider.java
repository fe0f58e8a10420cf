/*
 * Dagger factory for AdPlayer that reads getSettings from its ComponentHolder on each get call. It
 * shares that holder type with HolderSecondProvider, which reads the holder's other getter.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.ads.AdPlayer;
import dagger.internal.Factory;

public final class HolderFirstProvider implements Factory<AdPlayer> {
    private final ComponentHolder holder;

    public HolderFirstProvider(ComponentHolder componentHolder) {
        this.holder = componentHolder;
    }

    public static AdPlayer extractSettings(ComponentHolder componentHolder) {
        return componentHolder.getSettings();
    }

    @Override
    public AdPlayer get() {
        return extractSettings(holder);
    }

    public static HolderFirstProvider create(ComponentHolder componentHolder) {
        return new HolderFirstProvider(componentHolder);
    }
}
