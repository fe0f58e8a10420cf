package com.bitmovin.player.core.time;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.runtime.TimeSource;

/**
 * Provider that creates a new DefaultLiveEdgeProvider on each get(); the casts set which type each
 * injected provider must supply.
 */
public final class PlayerProviderFactory implements k7.b_2 {
    private final l7.a_2 clockProvider;
    private final l7.a_2 configProvider;
    private final l7.a_2 nodeProvider;
    private final l7.a_2 scopeProvider;
    private final l7.a_2 sessionProvider;

    public PlayerProviderFactory(l7.a_2 nodeProvider, l7.a_2 sessionProvider, l7.a_2 clockProvider, l7.a_2 scopeProvider, l7.a_2 configProvider) {
        this.nodeProvider = nodeProvider;
        this.sessionProvider = sessionProvider;
        this.clockProvider = clockProvider;
        this.scopeProvider = scopeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public DefaultLiveEdgeProvider get() {
        return createInstance((PlayerStateHolder) this.nodeProvider.get(), (ExoPlayerWrapper) this.sessionProvider.get(), (TimeSource) this.clockProvider.get(), (ScopeProvider) this.scopeProvider.get(), (PlayerConfig) this.configProvider.get());
    }

    public static PlayerProviderFactory create(l7.a_2 nodeProvider, l7.a_2 sessionProvider, l7.a_2 clockProvider, l7.a_2 scopeProvider, l7.a_2 configProvider) {
        return new PlayerProviderFactory(nodeProvider, sessionProvider, clockProvider, scopeProvider, configProvider);
    }

    public static DefaultLiveEdgeProvider createInstance(PlayerStateHolder playerStateHolder, ExoPlayerWrapper exoPlayerWrapper, TimeSource timeSource, ScopeProvider scopeProvider, PlayerConfig playerConfig) {
        return new DefaultLiveEdgeProvider(playerStateHolder, exoPlayerWrapper, timeSource, scopeProvider, playerConfig);
    }
}
