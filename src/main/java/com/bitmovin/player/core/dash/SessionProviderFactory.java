/*
 * Dagger factory that builds a DashEventStreamMetadataTranslator from six dependencies, resolving
 * them on each get() or taking them already resolved in the static create. The fields are named
 * key, sourceConfig, loader, analytics and handler. They hold, in that order, a String, an
 * ExtendedPlayerState, an EventEmitter3, an ExoPlayerWrapper and a TimedEventQueue of
 * MetadataHolder. create passes them on in that order after the ScopeProvider.
 */
package com.bitmovin.player.core.dash;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.runtime.TimedEventQueue;
import com.bitmovin.player.core.state.ExtendedPlayerState;

public final class SessionProviderFactory implements dagger.internal.Factory<DashEventStreamMetadataTranslator> {
    private final javax.inject.Provider<ScopeProvider> scopeProvider;
    private final javax.inject.Provider<String> key;
    private final javax.inject.Provider<ExtendedPlayerState> sourceConfig;
    private final javax.inject.Provider<EventEmitter3> loader;
    private final javax.inject.Provider<ExoPlayerWrapper> analytics;
    private final javax.inject.Provider<TimedEventQueue<MetadataHolder>> handler;

    public SessionProviderFactory(javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<String> key, javax.inject.Provider<ExtendedPlayerState> sourceConfig, javax.inject.Provider<EventEmitter3> loader, javax.inject.Provider<ExoPlayerWrapper> analytics, javax.inject.Provider<TimedEventQueue<MetadataHolder>> handler) {
        this.scopeProvider = scopeProvider;
        this.key = key;
        this.sourceConfig = sourceConfig;
        this.loader = loader;
        this.analytics = analytics;
        this.handler = handler;
    }

    @Override // javax.inject.Provider
    public DashEventStreamMetadataTranslator get() {
        // Resolves the six providers left to right in field order and returns a new translator on
        // every call.
        return create(this.scopeProvider.get(), this.key.get(), this.sourceConfig.get(), this.loader.get(), this.analytics.get(), this.handler.get());
    }

    /**
     * Static wrapper around the constructor, taking the providers in the same order.
     */
    public static SessionProviderFactory fromProviders(javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<String> key, javax.inject.Provider<ExtendedPlayerState> sourceConfig, javax.inject.Provider<EventEmitter3> loader, javax.inject.Provider<ExoPlayerWrapper> analytics, javax.inject.Provider<TimedEventQueue<MetadataHolder>> handler) {
        return new SessionProviderFactory(scopeProvider, key, sourceConfig, loader, analytics, handler);
    }

    /**
     * The EventEmitter3 is cast down to SourceEventEmitter before construction, so an emitter of
     * any other class makes this throw ClassCastException and no translator is built. A null
     * emitter passes the cast unchanged.
     */
    public static DashEventStreamMetadataTranslator create(ScopeProvider scopeProvider, String key, ExtendedPlayerState extendedPlayerState, EventEmitter3 eventEmitter3, ExoPlayerWrapper exoPlayerWrapper, TimedEventQueue<MetadataHolder> timedEventQueue) {
        // The source scope's emitter is the source's own SourceEventEmitter (EventEmitterFactory.bindEventEmitters).
        return new DashEventStreamMetadataTranslator(scopeProvider, key, extendedPlayerState, (com.bitmovin.player.core.events.SourceEventEmitter) eventEmitter3, exoPlayerWrapper, timedEventQueue);
    }
}
