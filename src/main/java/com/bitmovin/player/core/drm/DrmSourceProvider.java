/*
 * Dagger factory for the per-source DefaultDrmService. get() resolves the source id, scope
 * provider, player state store, source event emitter and ExoPlayer wrapper from their providers
 * and passes them to the static create(), which calls the constructor. createFactory() wraps the
 * five providers, and create() accepts ready values directly.
 */
package com.bitmovin.player.core.drm;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DefaultDrmService for one source on every get(); the source scope memoizes it.
 */
public final class DrmSourceProvider implements Factory<DefaultDrmService> {
    /**
     * The source id arrives through a plain String provider, so the binding for this String
     * decides which source the service belongs to.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<SourceEventEmitter> eventEmitterProvider;
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;

    public DrmSourceProvider(Provider<String> sourceIdProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<SourceEventEmitter> eventEmitterProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    @Override
    public DefaultDrmService get() {
        // Each call resolves all five providers and builds a new DefaultDrmService; no instance is
        // kept here.
        return create(sourceIdProvider.get(), scopeProviderProvider.get(), storeProvider.get(), eventEmitterProvider.get(), exoPlayerProvider.get());
    }

    public static DrmSourceProvider createFactory(Provider<String> sourceIdProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<SourceEventEmitter> eventEmitterProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        return new DrmSourceProvider(sourceIdProvider, scopeProviderProvider, storeProvider, eventEmitterProvider, exoPlayerProvider);
    }

    public static DefaultDrmService create(String sourceId, ScopeProvider scopeProvider, ExtendedPlayerState store, SourceEventEmitter eventEmitter, ExoPlayerWrapper exoPlayer) {
        // Values go to the constructor unchecked and in parameter order; the five types all
        // differ, so a misordered call does not compile.
        return new DefaultDrmService(sourceId, scopeProvider, store, eventEmitter, exoPlayer);
    }
}
