/*
 * Wires a SwitchingBufferLevelProvider from the player state and a LoadControlBufferLevelProvider.
 * get() resolves both providers and hands them to the static create, while createFactory only
 * wraps this class's constructor.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SwitchingBufferLevelProvider over the source's load-control level provider on every get(); the source scope memoizes it.
 */
public final class BufferEventProvider implements Factory<SwitchingBufferLevelProvider> {
    private final Provider<ExtendedPlayerState> storeProvider;
    /**
     * The concrete LoadControlBufferLevelProvider type is required here, not the
     * BufferLevelProvider interface, so only that implementation can be passed in.
     */
    private final Provider<LoadControlBufferLevelProvider> localBufferLevelProviderProvider;

    public BufferEventProvider(Provider<ExtendedPlayerState> storeProvider, Provider<LoadControlBufferLevelProvider> localBufferLevelProviderProvider) {
        this.storeProvider = storeProvider;
        this.localBufferLevelProviderProvider = localBufferLevelProviderProvider;
    }

    @Override
    public SwitchingBufferLevelProvider get() {
        return create(storeProvider.get(), localBufferLevelProviderProvider.get());
    }

    public static BufferEventProvider createFactory(Provider<ExtendedPlayerState> storeProvider, Provider<LoadControlBufferLevelProvider> localBufferLevelProviderProvider) {
        return new BufferEventProvider(storeProvider, localBufferLevelProviderProvider);
    }

    /**
     * Builds directly from the two instances without touching any provider.
     */
    public static SwitchingBufferLevelProvider create(ExtendedPlayerState store, LoadControlBufferLevelProvider localBufferLevelProvider) {
        return new SwitchingBufferLevelProvider(store, localBufferLevelProvider);
    }
}
