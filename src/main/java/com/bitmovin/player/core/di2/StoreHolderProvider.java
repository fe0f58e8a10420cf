package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.ads2.AdContainerHolder;

/**
 * Dagger factory exposing StoreHolder.getStore(); with the shown holder get() always yields null,
 * so the value is returned without a null check.
 */
public final class StoreHolderProvider implements dagger.internal.Factory<AdContainerHolder> {
    private final StoreHolder holder;

    public StoreHolderProvider(StoreHolder storeHolder) {
        this.holder = storeHolder;
    }

    public static StoreHolderProvider create(StoreHolder storeHolder) {
        return new StoreHolderProvider(storeHolder);
    }

    /**
     * Returns whatever the holder's getStore() gives, with no check; a null passes straight
     * through to the caller and to get().
     */
    public static AdContainerHolder extractStore(StoreHolder storeHolder) {
        return storeHolder.getStore();
    }

    @Override
    public AdContainerHolder get() {
        return extractStore(holder);
    }
}
