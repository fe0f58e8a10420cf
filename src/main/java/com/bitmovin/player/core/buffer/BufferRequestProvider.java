/*
 * Wires a SourceAwareBufferApi from the SourceList and a BufferApi. Each get() resolves both
 * providers in constructor order and passes them to the static create; direct callers of create
 * skip the providers.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.core.playback.SourceList;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SourceAwareBufferApi around the player's store-backed buffer API on every get(); the playlist scope memoizes it.
 */
public final class BufferRequestProvider implements Factory<SourceAwareBufferApi> {
    private final Provider<SourceList> sourceProviderProvider;
    /**
     * Any BufferApi implementation can be supplied; the SourceAwareBufferApi wraps whichever
     * instance this provider returns.
     */
    private final Provider<BufferApi> limitedBufferApiProvider;

    public BufferRequestProvider(Provider<SourceList> sourceProviderProvider, Provider<BufferApi> limitedBufferApiProvider) {
        this.sourceProviderProvider = sourceProviderProvider;
        this.limitedBufferApiProvider = limitedBufferApiProvider;
    }

    @Override
    public SourceAwareBufferApi get() {
        return create(sourceProviderProvider.get(), limitedBufferApiProvider.get());
    }

    public static BufferRequestProvider createFactory(Provider<SourceList> sourceProviderProvider, Provider<BufferApi> limitedBufferApiProvider) {
        return new BufferRequestProvider(sourceProviderProvider, limitedBufferApiProvider);
    }

    /**
     * The list comes first and the wrapped BufferApi second, matching the SourceAwareBufferApi
     * constructor.
     */
    public static SourceAwareBufferApi create(SourceList sourceProvider, BufferApi limitedBufferApi) {
        return new SourceAwareBufferApi(sourceProvider, limitedBufferApi);
    }
}
