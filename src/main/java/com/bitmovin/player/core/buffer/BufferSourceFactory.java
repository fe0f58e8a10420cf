package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.state.PlayerStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new StoreBufferApi over the player store on every get(); the player scope memoizes it.
 */
public final class BufferSourceFactory implements Factory<StoreBufferApi> {
    private final Provider<PlayerStore> storeProvider;

    public BufferSourceFactory(Provider<PlayerStore> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public StoreBufferApi get() {
        return create(storeProvider.get());
    }

    public static BufferSourceFactory createFactory(Provider<PlayerStore> storeProvider) {
        return new BufferSourceFactory(storeProvider);
    }

    /**
     * Needs only the player store; every call gives a new StoreBufferApi over whichever store is
     * passed.
     */
    public static StoreBufferApi create(PlayerStore store) {
        return new StoreBufferApi(store);
    }
}
