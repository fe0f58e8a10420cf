package com.bitmovin.player.core.dash;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.runtime.TimedEventQueue;
import com.bitmovin.player.core.state.ExtendedPlayerState;

/**
 * Builds the source's SCTE metadata handle. The dependency set matches SessionProviderFactory, but
 * the String key comes first here. The SCTE translator stays out of the build (media3 1.8.0's HLS
 * segments carry no SCTE tags), so the handle holds nothing to dispose.
 */
public final class NamedSessionProviderFactory implements dagger.internal.Factory<PlaybackHandle> {
    private final javax.inject.Provider<String> key;
    private final javax.inject.Provider<ScopeProvider> scopeProvider;
    private final javax.inject.Provider<ExtendedPlayerState> sourceConfig;
    private final javax.inject.Provider<EventEmitter3> loader;
    private final javax.inject.Provider<ExoPlayerWrapper> analytics;
    private final javax.inject.Provider<TimedEventQueue<MetadataHolder>> handler;

    public NamedSessionProviderFactory(javax.inject.Provider<String> key, javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<ExtendedPlayerState> sourceConfig, javax.inject.Provider<EventEmitter3> loader, javax.inject.Provider<ExoPlayerWrapper> analytics, javax.inject.Provider<TimedEventQueue<MetadataHolder>> handler) {
        this.key = key;
        this.scopeProvider = scopeProvider;
        this.sourceConfig = sourceConfig;
        this.loader = loader;
        this.analytics = analytics;
        this.handler = handler;
    }

    @Override // javax.inject.Provider
    public PlaybackHandle get() {
        // The key is resolved before the scope provider to match the ScteMetadataTranslator
        // constructor order.
        return create(this.key.get(), this.scopeProvider.get(), this.sourceConfig.get(), this.loader.get(), this.analytics.get(), this.handler.get());
    }

    public static NamedSessionProviderFactory fromProviders(javax.inject.Provider<String> key, javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<ExtendedPlayerState> sourceConfig, javax.inject.Provider<EventEmitter3> loader, javax.inject.Provider<ExoPlayerWrapper> analytics, javax.inject.Provider<TimedEventQueue<MetadataHolder>> handler) {
        return new NamedSessionProviderFactory(key, scopeProvider, sourceConfig, loader, analytics, handler);
    }

    /**
     * Construction from values already resolved, with the key first.
     */
    public static PlaybackHandle create(String key, ScopeProvider scopeProvider, ExtendedPlayerState extendedPlayerState, EventEmitter3 eventEmitter3, ExoPlayerWrapper exoPlayerWrapper, TimedEventQueue<MetadataHolder> timedEventQueue) {
        return () -> { };
    }
}
