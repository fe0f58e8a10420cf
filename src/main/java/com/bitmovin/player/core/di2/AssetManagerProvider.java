/*
 * Dagger factory for an AssetManager. Each get() first resolves the Context from its provider,
 * then asks the AndroidProvider module for the assets, so every call performs a fresh lookup.
 */
package com.bitmovin.player.core.di2;

import android.content.Context;
import android.content.res.AssetManager;

public final class AssetManagerProvider implements dagger.internal.Factory {
    private final AndroidProvider androidProvider;
    private final javax.inject.Provider contextProvider;

    public AssetManagerProvider(AndroidProvider androidProvider, javax.inject.Provider contextProvider) {
        this.androidProvider = androidProvider;
        this.contextProvider = contextProvider;
    }

    public static AssetManagerProvider create(AndroidProvider androidProvider, javax.inject.Provider contextProvider) {
        return new AssetManagerProvider(androidProvider, contextProvider);
    }

    /**
     * The result is passed through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static AssetManager provideAssets(AndroidProvider androidProvider, Context context) {
        return (AssetManager) dagger.internal.Preconditions.checkNotNullFromProvides(androidProvider.provideAssets(context));
    }

    @Override
    public AssetManager get() {
        // The Context is fetched on each call rather than stored, so every lookup uses whatever
        // the provider returns at that moment. Because the provider is raw, a non-Context binding
        // fails here with a ClassCastException.
        return provideAssets(this.androidProvider, (Context) this.contextProvider.get());
    }
}
