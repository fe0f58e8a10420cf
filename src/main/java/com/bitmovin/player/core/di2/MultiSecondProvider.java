/*
 * Dagger factory for CastRemoteControlApi that reads getCacheStore from the MultiHolder given at
 * construction on each get call. The static extractCacheStore lets callers do the same read
 * without an instance.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.cast.CastRemoteControlApi;
import dagger.internal.Factory;

public final class MultiSecondProvider implements Factory<CastRemoteControlApi> {
    private final MultiHolder holder;

    public MultiSecondProvider(MultiHolder multiHolder) {
        this.holder = multiHolder;
    }

    public static CastRemoteControlApi extractCacheStore(MultiHolder multiHolder) {
        return multiHolder.getCacheStore();
    }

    @Override
    public CastRemoteControlApi get() {
        return extractCacheStore(holder);
    }

    public static MultiSecondProvider create(MultiHolder multiHolder) {
        return new MultiSecondProvider(multiHolder);
    }
}
