/*
 * Wires a BufferRangeUpdateService for one source from seven providers: the source id, the player
 * state, a scope provider, the position translator, the ExoPlayerWrapper, a SourceEventEmitter and
 * a ComponentFactory. get() resolves them all in constructor order and passes them to the static
 * create, the single call site of the service's constructor. The translator arrives through its
 * interface, so any implementation of it can be supplied.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.runtime.ComponentFactory;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new BufferRangeUpdateService for one source on every get(); the source scope memoizes it.
 */
public final class SourceSessionProvider implements Factory<BufferRangeUpdateService> {
    /**
     * This is resolved on each get(), so the service is bound to the id current at that call.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;
    /**
     * It is typed by the interface, so the service sees only the four buffer-level getters.
     */
    private final Provider<SourceBufferPositionTranslator> sourceBufferPositionTranslatorProvider;
    private final Provider<ExoPlayerWrapper> exoplayerProvider;
    private final Provider<SourceEventEmitter> sourceEventEmitterProvider;
    /**
     * In create this is named dependencyCreator, and it is passed through unchanged as the last
     * constructor argument.
     */
    private final Provider<ComponentFactory> dependencyCreatorProvider;

    public SourceSessionProvider(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> storeProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<SourceBufferPositionTranslator> sourceBufferPositionTranslatorProvider, Provider<ExoPlayerWrapper> exoplayerProvider, Provider<SourceEventEmitter> sourceEventEmitterProvider, Provider<ComponentFactory> dependencyCreatorProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.scopeProviderProvider = scopeProviderProvider;
        this.sourceBufferPositionTranslatorProvider = sourceBufferPositionTranslatorProvider;
        this.exoplayerProvider = exoplayerProvider;
        this.sourceEventEmitterProvider = sourceEventEmitterProvider;
        this.dependencyCreatorProvider = dependencyCreatorProvider;
    }

    @Override
    public BufferRangeUpdateService get() {
        // All seven providers are asked once per call, left to right; a provider that throws stops
        // the build before the service is constructed.
        return create(sourceIdProvider.get(), storeProvider.get(), scopeProviderProvider.get(), sourceBufferPositionTranslatorProvider.get(), exoplayerProvider.get(), sourceEventEmitterProvider.get(), dependencyCreatorProvider.get());
    }

    public static SourceSessionProvider createFactory(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> storeProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<SourceBufferPositionTranslator> sourceBufferPositionTranslatorProvider, Provider<ExoPlayerWrapper> exoplayerProvider, Provider<SourceEventEmitter> sourceEventEmitterProvider, Provider<ComponentFactory> dependencyCreatorProvider) {
        return new SourceSessionProvider(sourceIdProvider, storeProvider, scopeProviderProvider, sourceBufferPositionTranslatorProvider, exoplayerProvider, sourceEventEmitterProvider, dependencyCreatorProvider);
    }

    /**
     * The parameters follow the order of the BufferRangeUpdateService constructor, so adding a
     * dependency means changing the fields, both parameter lists, get(), createFactory and this
     * method together.
     */
    public static BufferRangeUpdateService create(String sourceId, ExtendedPlayerState store, ScopeProvider scopeProvider, SourceBufferPositionTranslator sourceBufferPositionTranslator, ExoPlayerWrapper exoplayer, SourceEventEmitter sourceEventEmitter, ComponentFactory dependencyCreator) {
        return new BufferRangeUpdateService(sourceId, store, scopeProvider, sourceBufferPositionTranslator, exoplayer, sourceEventEmitter, dependencyCreator);
    }
}
