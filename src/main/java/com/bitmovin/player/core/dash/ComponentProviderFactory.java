package com.bitmovin.player.core.dash;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStateHolder;

/**
 * Builds a DefaultMetadataService from five providers, resolving all of them on every get.
 */
public final class ComponentProviderFactory implements k7.Factory<DefaultMetadataService> {
    private final l7.Provider<ScopeProvider> scopeProvider;
    private final l7.Provider<PlayerStateHolder> playerStateHolder;
    private final l7.Provider<EventEmitter2> eventEmitter;
    private final l7.Provider<SourceList> sourceList;
    private final l7.Provider<ExoPlayerWrapper> exoPlayerWrapper;

    public ComponentProviderFactory(l7.Provider<ScopeProvider> scopeProvider, l7.Provider<PlayerStateHolder> playerStateHolder, l7.Provider<EventEmitter2> eventEmitter, l7.Provider<SourceList> sourceList, l7.Provider<ExoPlayerWrapper> exoPlayerWrapper) {
        this.scopeProvider = scopeProvider;
        this.playerStateHolder = playerStateHolder;
        this.eventEmitter = eventEmitter;
        this.sourceList = sourceList;
        this.exoPlayerWrapper = exoPlayerWrapper;
    }

    @Override // l7.Provider
    public DefaultMetadataService get() {
        // Every provider is resolved eagerly here, so each dependency must be obtainable when the
        // service is requested.
        return create(this.scopeProvider.get(), this.playerStateHolder.get(), this.eventEmitter.get(), this.sourceList.get(), this.exoPlayerWrapper.get());
    }

    public static ComponentProviderFactory fromProviders(l7.Provider<ScopeProvider> scopeProvider, l7.Provider<PlayerStateHolder> playerStateHolder, l7.Provider<EventEmitter2> eventEmitter, l7.Provider<SourceList> sourceList, l7.Provider<ExoPlayerWrapper> exoPlayerWrapper) {
        return new ComponentProviderFactory(scopeProvider, playerStateHolder, eventEmitter, sourceList, exoPlayerWrapper);
    }

    /**
     * The parameter order mirrors the DefaultMetadataService constructor. Reordering either one
     * breaks the other, because no two of these argument types are the same.
     */
    public static DefaultMetadataService create(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, EventEmitter2 eventEmitter2, SourceList sourceList, ExoPlayerWrapper exoPlayerWrapper) {
        return new DefaultMetadataService(scopeProvider, playerStateHolder, eventEmitter2, sourceList, exoPlayerWrapper);
    }
}
