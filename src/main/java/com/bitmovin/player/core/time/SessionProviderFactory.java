package com.bitmovin.player.core.time;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.state.PlayerStateHolder;

/**
 * Provider that creates a TimeChangedEmitter on each get().
 */
public final class SessionProviderFactory implements k7.b_2 {
    private final l7.a_2 eventEmitterProvider;
    private final l7.a_2 playerConfigProvider;
    private final l7.a_2 scopeProvider;
    private final l7.a_2 stateHolderProvider;

    public SessionProviderFactory(l7.a_2 scopeProvider, l7.a_2 stateHolderProvider, l7.a_2 playerConfigProvider, l7.a_2 eventEmitterProvider) {
        this.scopeProvider = scopeProvider;
        this.stateHolderProvider = stateHolderProvider;
        this.playerConfigProvider = playerConfigProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public TimeChangedEmitter get() {
        return createInstance((ScopeProvider) this.scopeProvider.get(), (PlayerStateHolder) this.stateHolderProvider.get(), (PlayerConfig) this.playerConfigProvider.get(), (EventEmitter2) this.eventEmitterProvider.get());
    }

    public static SessionProviderFactory create(l7.a_2 scopeProvider, l7.a_2 stateHolderProvider, l7.a_2 playerConfigProvider, l7.a_2 eventEmitterProvider) {
        return new SessionProviderFactory(scopeProvider, stateHolderProvider, playerConfigProvider, eventEmitterProvider);
    }

    public static TimeChangedEmitter createInstance(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, PlayerConfig playerConfig, EventEmitter2 eventEmitter2) {
        return new TimeChangedEmitter(scopeProvider, playerStateHolder, playerConfig, eventEmitter2);
    }
}
