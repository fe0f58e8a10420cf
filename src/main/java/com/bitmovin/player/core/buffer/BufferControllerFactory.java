/*
 * Wires a LoadControlBufferLevelProvider from a source id, the player state and the
 * ExoLoadControl. Every get() resolves the three providers and passes them to the static create,
 * which calls the constructor, so a second get() yields a second, separate level provider.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.exoplayer.ExoLoadControl;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new LoadControlBufferLevelProvider for one source on every get(); the source scope memoizes it.
 */
public final class BufferControllerFactory implements Factory<LoadControlBufferLevelProvider> {
    /**
     * This is read on each get(), so the level provider is tied to the source id current at that
     * call.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<ExoLoadControl> loadControlProvider;

    public BufferControllerFactory(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> storeProvider, Provider<ExoLoadControl> loadControlProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.loadControlProvider = loadControlProvider;
    }

    @Override
    public LoadControlBufferLevelProvider get() {
        return create(sourceIdProvider.get(), storeProvider.get(), loadControlProvider.get());
    }

    public static BufferControllerFactory createFactory(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> storeProvider, Provider<ExoLoadControl> loadControlProvider) {
        return new BufferControllerFactory(sourceIdProvider, storeProvider, loadControlProvider);
    }

    /**
     * Bypasses the providers, for callers that already hold the three instances.
     */
    public static LoadControlBufferLevelProvider create(String sourceId, ExtendedPlayerState store, ExoLoadControl loadControl) {
        return new LoadControlBufferLevelProvider(sourceId, store, loadControl);
    }
}
