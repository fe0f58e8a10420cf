package com.bitmovin.player.core.di2;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Obtains the AssetManager for the supplied Context through AndroidProvider. The context is
 * fetched again on every get.
 */
public final class AssetManagerProvider implements k7.b_2 {
    private final AndroidProvider androidProvider;
    private final l7.a_2 contextProvider;

    public AssetManagerProvider(AndroidProvider androidProvider, l7.a_2 contextProvider) {
        this.androidProvider = androidProvider;
        this.contextProvider = contextProvider;
    }

    public static AssetManagerProvider create(AndroidProvider androidProvider, l7.a_2 contextProvider) {
        return new AssetManagerProvider(androidProvider, contextProvider);
    }

    /**
     * The result is passed through k7.d_2.c before it is returned.
     */
    public static AssetManager provideAssets(AndroidProvider androidProvider, Context context) {
        return (AssetManager) k7.d_2.c(androidProvider.provideAssets(context));
    }

    @Override
    public AssetManager get() {
        return provideAssets(this.androidProvider, (Context) this.contextProvider.get());
    }
}
