/*
 * get() resolves all four providers on every call, in field order, and passes them through
 * newInstance to the constructor, so each call yields a separate service; create() is a static
 * wrapper around the factory constructor.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.state.PlayerStore2;
import com.google.android.gms.cast.framework.CastContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a RemoteVolumeProcessingService from scope, store, emitter and CastContext providers.
 */
public final class CastControllerFactory implements Factory {
    private final Provider<ScopeProvider> scopeProvider;
    /**
     * trackerProvider supplies the PlayerStore2 and playbackProvider the CastContext; the names do
     * not follow the types.
     */
    private final Provider<PlayerStore2> trackerProvider;
    private final Provider<EventEmitter2> emitterProvider;
    private final Provider<CastContext> playbackProvider;

    public CastControllerFactory(Provider<ScopeProvider> scopeProvider, Provider<PlayerStore2> trackerProvider, Provider<EventEmitter2> emitterProvider, Provider<CastContext> playbackProvider) {
        this.scopeProvider = scopeProvider;
        this.trackerProvider = trackerProvider;
        this.emitterProvider = emitterProvider;
        this.playbackProvider = playbackProvider;
    }

    @Override // javax.inject.Provider
    public RemoteVolumeProcessingService get() {
        // This factory caches nothing, so the service receives whatever instances the bindings
        // hand out at the moment of the call.
        return newInstance(this.scopeProvider.get(), this.trackerProvider.get(), this.emitterProvider.get(), this.playbackProvider.get());
    }

    public static CastControllerFactory create(Provider<ScopeProvider> scopeProvider, Provider<PlayerStore2> trackerProvider, Provider<EventEmitter2> emitterProvider, Provider<CastContext> playbackProvider) {
        return new CastControllerFactory(scopeProvider, trackerProvider, emitterProvider, playbackProvider);
    }

    /**
     * The parameter order must stay in step with the RemoteVolumeProcessingService constructor, because two of the
     * arguments share no type safety with the names used for them.
     */
    public static RemoteVolumeProcessingService newInstance(ScopeProvider scopeProvider, PlayerStore2 playerStore2, EventEmitter2 eventEmitter2, CastContext coreDependencies) {
        // The CastContext travels under the parameter name coreDependencies and is passed through
        // as the last argument.
        return new RemoteVolumeProcessingService(scopeProvider, playerStore2, eventEmitter2, coreDependencies);
    }
}
