/*
 * Builds a VolumeController from a scope provider, the player store, the event emitter and the
 * engine wrapper, each drawn from its own provider. get() resolves all four providers in
 * constructor order and hands them to the static create(), which can also be called on its own;
 * createFactory() only wraps the providers in a new factory.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.state.PlayerStore2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new VolumeController on every get(); the player scope memoizes it.
 */
public final class MediaPlayerControllerFactory implements Factory<VolumeController> {
    /**
     * The providers are held, not resolved: nothing is fetched until get() runs, so building this
     * factory does not create the store, the emitter or the engine.
     */
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<PlayerStore2> storeProvider;
    private final Provider<EventEmitter2> eventEmitterProvider;
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;

    public MediaPlayerControllerFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<PlayerStore2> storeProvider, Provider<EventEmitter2> eventEmitterProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    @Override
    public VolumeController get() {
        // The four get() calls run left to right, so the scope provider is resolved before the
        // store, the emitter and the engine.
        return create(scopeProviderProvider.get(), storeProvider.get(), eventEmitterProvider.get(), exoPlayerProvider.get());
    }

    public static MediaPlayerControllerFactory createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<PlayerStore2> storeProvider, Provider<EventEmitter2> eventEmitterProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        return new MediaPlayerControllerFactory(scopeProviderProvider, storeProvider, eventEmitterProvider, exoPlayerProvider);
    }

    public static VolumeController create(ScopeProvider scopeProvider, PlayerStore2 store, EventEmitter2 eventEmitter, ExoPlayerWrapper exoPlayer) {
        return new VolumeController(scopeProvider, store, eventEmitter, exoPlayer);
    }
}
