/*
 * Dagger factory that supplies an AdContainerHolder by reading it from the StoreHolder passed in
 * at construction. It stores no result, so each get call asks the holder again through the static
 * extractComponent.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.ads2.AdContainerHolder;
import dagger.internal.Factory;

public final class ComponentAProvider implements Factory<AdContainerHolder> {
    private final StoreHolder holder;

    public ComponentAProvider(StoreHolder storeHolder) {
        this.holder = storeHolder;
    }

    public static AdContainerHolder extractComponent(StoreHolder storeHolder) {
        return storeHolder.getStore();
    }

    @Override
    public AdContainerHolder get() {
        return extractComponent(holder);
    }

    public static ComponentAProvider create(StoreHolder storeHolder) {
        return new ComponentAProvider(storeHolder);
    }
}
