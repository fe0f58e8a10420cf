/*
 * Dagger factory for RemoteVolumeProcessingService that reads getBufferPolicy from its MultiHolder
 * on each get call. Like its two siblings over the same holder, it keeps no value of its own.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.cast.RemoteVolumeProcessingService;
import dagger.internal.Factory;

public final class MultiThirdProvider implements Factory<RemoteVolumeProcessingService> {
    private final MultiHolder holder;

    public MultiThirdProvider(MultiHolder multiHolder) {
        this.holder = multiHolder;
    }

    public static RemoteVolumeProcessingService extractBufferPolicy(MultiHolder multiHolder) {
        return multiHolder.getBufferPolicy();
    }

    @Override
    public RemoteVolumeProcessingService get() {
        return extractBufferPolicy(holder);
    }

    public static MultiThirdProvider create(MultiHolder multiHolder) {
        return new MultiThirdProvider(multiHolder);
    }
}
