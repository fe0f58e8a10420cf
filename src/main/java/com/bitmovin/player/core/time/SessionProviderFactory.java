/*
 * Dagger factory that builds a TimeChangedEmitter from scope, player state holder, player config
 * and event emitter providers. get() reads and casts each value and passes them to createInstance,
 * which calls new, so every call gives a separate emitter.
 */
package com.bitmovin.player.core.time;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.state.PlayerStateHolder;

public final class SessionProviderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider eventEmitterProvider;
    private final javax.inject.Provider playerConfigProvider;
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider stateHolderProvider;

    /**
     * The raw providers are positional; a swapped pair still compiles and surfaces only as a
     * ClassCastException in get().
     */
    public SessionProviderFactory(javax.inject.Provider scopeProvider, javax.inject.Provider stateHolderProvider, javax.inject.Provider playerConfigProvider, javax.inject.Provider eventEmitterProvider) {
        this.scopeProvider = scopeProvider;
        this.stateHolderProvider = stateHolderProvider;
        this.playerConfigProvider = playerConfigProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public TimeChangedEmitter get() {
        return createInstance((ScopeProvider) this.scopeProvider.get(), (PlayerStateHolder) this.stateHolderProvider.get(), (PlayerConfig) this.playerConfigProvider.get(), (EventEmitter2) this.eventEmitterProvider.get());
    }

    public static SessionProviderFactory create(javax.inject.Provider scopeProvider, javax.inject.Provider stateHolderProvider, javax.inject.Provider playerConfigProvider, javax.inject.Provider eventEmitterProvider) {
        return new SessionProviderFactory(scopeProvider, stateHolderProvider, playerConfigProvider, eventEmitterProvider);
    }

    public static TimeChangedEmitter createInstance(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, PlayerConfig playerConfig, EventEmitter2 eventEmitter2) {
        return new TimeChangedEmitter(scopeProvider, playerStateHolder, playerConfig, eventEmitter2);
    }
}
