/*
 * Dagger factory for CastSessionManager that reads getStreamManager from its MultiHolder on every
 * get call. Two sibling factories read the holder's other two getters.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.cast.CastSessionManager;
import dagger.internal.Factory;

public final class MultiFirstProvider implements Factory<CastSessionManager> {
    private final MultiHolder holder;

    public MultiFirstProvider(MultiHolder multiHolder) {
        this.holder = multiHolder;
    }

    public static CastSessionManager extractStreamManager(MultiHolder multiHolder) {
        return multiHolder.getStreamManager();
    }

    @Override
    public CastSessionManager get() {
        return extractStreamManager(holder);
    }

    public static MultiFirstProvider create(MultiHolder multiHolder) {
        return new MultiFirstProvider(multiHolder);
    }
}
