/*
 * Factory that builds a SourceStore from the player state holder and one source's SourceStore2,
 * taking both from providers. createFactory wraps the two providers, and the static create does
 * the construction and can also be called directly with instances.
 */
package com.bitmovin.player.core.store;

import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.state.SourceStore;
import com.bitmovin.player.core.state.SourceStore2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SourceStore joining the playlist store with one source's state on every get(); the source scope memoizes it.
 */
public final class SourceEntryFactory implements Factory<SourceStore> {
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<SourceStore2> sourceStateProvider;

    public SourceEntryFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceStore2> sourceStateProvider) {
        this.storeProvider = storeProvider;
        this.sourceStateProvider = sourceStateProvider;
    }

    @Override
    public SourceStore get() {
        // Both providers are queried on each call; whether they return the same instances depends
        // on their own bindings.
        return create(storeProvider.get(), sourceStateProvider.get());
    }

    public static SourceEntryFactory createFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceStore2> sourceStateProvider) {
        return new SourceEntryFactory(storeProvider, sourceStateProvider);
    }

    /**
     * Passes the player state holder and the source state to the SourceStore constructor in that
     * order.
     */
    public static SourceStore create(PlayerStateHolder store, SourceStore2 sourceState) {
        return new SourceStore(store, sourceState);
    }
}
