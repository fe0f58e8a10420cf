/*
 * Wires a BufferTargetService from a scope provider, the PlayerStateHolder and the ExoLoadControl.
 * get() resolves the three providers and passes them to the static create.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.exoplayer.ExoLoadControl;
import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new BufferTargetService, which applies the store's buffer targets to the load control, on every get(); the playlist scope memoizes it.
 */
public final class BufferStateProvider implements Factory<BufferTargetService> {
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<ExoLoadControl> loadControlProvider;

    public BufferStateProvider(Provider<ScopeProvider> scopeProviderProvider, Provider<PlayerStateHolder> storeProvider, Provider<ExoLoadControl> loadControlProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.loadControlProvider = loadControlProvider;
    }

    @Override
    public BufferTargetService get() {
        return create(scopeProviderProvider.get(), storeProvider.get(), loadControlProvider.get());
    }

    public static BufferStateProvider createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<PlayerStateHolder> storeProvider, Provider<ExoLoadControl> loadControlProvider) {
        return new BufferStateProvider(scopeProviderProvider, storeProvider, loadControlProvider);
    }

    /**
     * Building a BufferTargetService is not passive. Its constructor creates a main coroutine
     * scope and at once starts copying the store's forward and backward buffer targets into the
     * load control, so every call here starts new collectors that run until dispose() is called on
     * the result.
     */
    public static BufferTargetService create(ScopeProvider scopeProvider, PlayerStateHolder store, ExoLoadControl loadControl) {
        return new BufferTargetService(scopeProvider, store, loadControl);
    }
}
