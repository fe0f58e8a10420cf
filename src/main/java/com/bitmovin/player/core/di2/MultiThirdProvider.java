package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.cast.BufferPolicy;
import dagger.internal.Factory;

/**
 * Dagger factory exposing MultiHolder.getBufferPolicy(); with the shown holder get() always yields
 * null.
 */
public final class MultiThirdProvider implements Factory<BufferPolicy> {
    private final MultiHolder holder;

    public MultiThirdProvider(MultiHolder multiHolder) {
        this.holder = multiHolder;
    }

    /**
     * Static form so generated code can read the value without building a factory.
     */
    public static BufferPolicy extractBufferPolicy(MultiHolder multiHolder) {
        return multiHolder.getBufferPolicy();
    }

    @Override
    public BufferPolicy get() {
        return extractBufferPolicy(holder);
    }

    public static MultiThirdProvider create(MultiHolder multiHolder) {
        return new MultiThirdProvider(multiHolder);
    }
}
