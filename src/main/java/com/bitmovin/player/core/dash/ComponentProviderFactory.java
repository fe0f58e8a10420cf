/*
 * Dagger factory that builds a DefaultMetadataService from five dependencies: a ScopeProvider,
 * PlayerStateHolder, EventEmitter2, SourceList and ExoPlayerWrapper. The instance form keeps one
 * provider per dependency and resolves them on each get(). The static create builds the service
 * from values already resolved. fromProviders only wraps the constructor.
 */
package com.bitmovin.player.core.dash;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStateHolder;

public final class ComponentProviderFactory implements dagger.internal.Factory<DefaultMetadataService> {
    private final javax.inject.Provider<ScopeProvider> scopeProvider;
    private final javax.inject.Provider<PlayerStateHolder> playerStateHolder;
    private final javax.inject.Provider<EventEmitter2> eventEmitter;
    private final javax.inject.Provider<SourceList> sourceList;
    private final javax.inject.Provider<ExoPlayerWrapper> exoPlayerWrapper;

    /**
     * Only stores the providers without calling them, so no dependency is created until get()
     * runs.
     */
    public ComponentProviderFactory(javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<PlayerStateHolder> playerStateHolder, javax.inject.Provider<EventEmitter2> eventEmitter, javax.inject.Provider<SourceList> sourceList, javax.inject.Provider<ExoPlayerWrapper> exoPlayerWrapper) {
        this.scopeProvider = scopeProvider;
        this.playerStateHolder = playerStateHolder;
        this.eventEmitter = eventEmitter;
        this.sourceList = sourceList;
        this.exoPlayerWrapper = exoPlayerWrapper;
    }

    @Override // javax.inject.Provider
    public DefaultMetadataService get() {
        // Each call resolves all five providers again and builds a new service, so whether two
        // calls share a dependency is up to the providers. Java evaluates the arguments left to
        // right, so the providers are called in field order, and one that throws stops the rest.
        return create(this.scopeProvider.get(), this.playerStateHolder.get(), this.eventEmitter.get(), this.sourceList.get(), this.exoPlayerWrapper.get());
    }

    public static ComponentProviderFactory fromProviders(javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<PlayerStateHolder> playerStateHolder, javax.inject.Provider<EventEmitter2> eventEmitter, javax.inject.Provider<SourceList> sourceList, javax.inject.Provider<ExoPlayerWrapper> exoPlayerWrapper) {
        return new ComponentProviderFactory(scopeProvider, playerStateHolder, eventEmitter, sourceList, exoPlayerWrapper);
    }

    public static DefaultMetadataService create(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, EventEmitter2 eventEmitter2, SourceList sourceList, ExoPlayerWrapper exoPlayerWrapper) {
        return new DefaultMetadataService(scopeProvider, playerStateHolder, eventEmitter2, sourceList, exoPlayerWrapper);
    }
}
