/*
 * Wires a DefaultSourceBufferPositionTranslator for one source from its id, the player state and a
 * BufferedLoaderFactory. get() resolves the three providers once per call and routes them through
 * the static create, the only caller of the translator's constructor.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.mediasource.BufferedLoaderFactory;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DefaultSourceBufferPositionTranslator for one source on every get(); the source scope memoizes it.
 */
public final class SourceLoaderProvider implements Factory<DefaultSourceBufferPositionTranslator> {
    /**
     * The id is resolved per get(), so a translator built later can belong to a different source
     * than an earlier one.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<ExtendedPlayerState> sourceStoreProvider;
    private final Provider<BufferedLoaderFactory> loaderFactoryProvider;

    public SourceLoaderProvider(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> sourceStoreProvider, Provider<BufferedLoaderFactory> loaderFactoryProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.sourceStoreProvider = sourceStoreProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
    }

    @Override
    public DefaultSourceBufferPositionTranslator get() {
        return create(sourceIdProvider.get(), sourceStoreProvider.get(), loaderFactoryProvider.get());
    }

    public static SourceLoaderProvider createFactory(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> sourceStoreProvider, Provider<BufferedLoaderFactory> loaderFactoryProvider) {
        return new SourceLoaderProvider(sourceIdProvider, sourceStoreProvider, loaderFactoryProvider);
    }

    /**
     * Returns the concrete class; code that needs only the four buffer-level getters takes it
     * through a SourceBufferPositionTranslator provider instead, as SourceSessionProvider does.
     */
    public static DefaultSourceBufferPositionTranslator create(String sourceId, ExtendedPlayerState sourceStore, BufferedLoaderFactory loaderFactory) {
        return new DefaultSourceBufferPositionTranslator(sourceId, sourceStore, loaderFactory);
    }
}
