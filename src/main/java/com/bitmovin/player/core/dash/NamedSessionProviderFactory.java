package com.bitmovin.player.core.dash;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.runtime.TimedEventQueue;
import com.bitmovin.player.core.state.ExtendedPlayerState;

/**
 * Builds a ScteMetadataTranslator. The dependency set matches SessionProviderFactory, but the
 * String key comes first here.
 */
public final class NamedSessionProviderFactory implements k7.Factory<ScteMetadataTranslator> {
    private final l7.Provider<String> key;
    private final l7.Provider<ScopeProvider> scopeProvider;
    private final l7.Provider<ExtendedPlayerState> sourceConfig;
    private final l7.Provider<EventEmitter3> loader;
    private final l7.Provider<ExoPlayerWrapper> analytics;
    private final l7.Provider<TimedEventQueue<MetadataHolder>> handler;

    public NamedSessionProviderFactory(l7.Provider<String> key, l7.Provider<ScopeProvider> scopeProvider, l7.Provider<ExtendedPlayerState> sourceConfig, l7.Provider<EventEmitter3> loader, l7.Provider<ExoPlayerWrapper> analytics, l7.Provider<TimedEventQueue<MetadataHolder>> handler) {
        this.key = key;
        this.scopeProvider = scopeProvider;
        this.sourceConfig = sourceConfig;
        this.loader = loader;
        this.analytics = analytics;
        this.handler = handler;
    }

    @Override // l7.Provider
    public ScteMetadataTranslator get() {
        // The key is resolved before the scope provider to match the ScteMetadataTranslator
        // constructor order.
        return create(this.key.get(), this.scopeProvider.get(), this.sourceConfig.get(), this.loader.get(), this.analytics.get(), this.handler.get());
    }

    public static NamedSessionProviderFactory fromProviders(l7.Provider<String> key, l7.Provider<ScopeProvider> scopeProvider, l7.Provider<ExtendedPlayerState> sourceConfig, l7.Provider<EventEmitter3> loader, l7.Provider<ExoPlayerWrapper> analytics, l7.Provider<TimedEventQueue<MetadataHolder>> handler) {
        return new NamedSessionProviderFactory(key, scopeProvider, sourceConfig, loader, analytics, handler);
    }

    /**
     * Construction from values already resolved. The order must match the ScteMetadataTranslator
     * constructor, with the key first.
     */
    public static ScteMetadataTranslator create(String key, ScopeProvider scopeProvider, ExtendedPlayerState extendedPlayerState, EventEmitter3 eventEmitter3, ExoPlayerWrapper exoPlayerWrapper, TimedEventQueue<MetadataHolder> timedEventQueue) {
        return new ScteMetadataTranslator(key, scopeProvider, extendedPlayerState, eventEmitter3, exoPlayerWrapper, timedEventQueue);
    }
}
