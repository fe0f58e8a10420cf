/*
 * Wires an ActiveSourceBufferGuard from the playlist's SourceList; get() resolves the provider and
 * passes the list to create.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.playback.SourceList;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ActiveSourceBufferGuard over the playlist's sources on every get(); the playlist scope memoizes it.
 */
public final class BufferProvider implements Factory<BufferGuard> {
    private final Provider<SourceList> sourceListProvider;

    public BufferProvider(Provider<SourceList> sourceListProvider) {
        this.sourceListProvider = sourceListProvider;
    }

    @Override
    public BufferGuard get() {
        return create(sourceListProvider.get());
    }

    public static BufferProvider createFactory(Provider<SourceList> sourceListProvider) {
        return new BufferProvider(sourceListProvider);
    }

    /**
     * Returns the BufferGuard interface, so callers see only isEnabled(), which stays false while
     * the list has no active source.
     */
    public static BufferGuard create(SourceList sourceList) {
        return new ActiveSourceBufferGuard(sourceList);
    }
}
