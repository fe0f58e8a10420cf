/*
 * Dagger factory that builds a DefaultLiveEdgeProvider from five providers. get() reads each
 * provider, casts the value and passes all five to createInstance, which calls the constructor, so
 * every call gives a new instance.
 */
package com.bitmovin.player.core.time;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.runtime.TimeSource;

public final class PlayerProviderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider clockProvider;
    private final javax.inject.Provider configProvider;
    private final javax.inject.Provider nodeProvider;
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider sessionProvider;

    /**
     * Providers are raw and positional, so swapping two still compiles and fails only at the cast
     * in get().
     */
    public PlayerProviderFactory(javax.inject.Provider nodeProvider, javax.inject.Provider sessionProvider, javax.inject.Provider clockProvider, javax.inject.Provider scopeProvider, javax.inject.Provider configProvider) {
        this.nodeProvider = nodeProvider;
        this.sessionProvider = sessionProvider;
        this.clockProvider = clockProvider;
        this.scopeProvider = scopeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public DefaultLiveEdgeProvider get() {
        // Field names differ from the types they carry: nodeProvider yields the PlayerStateHolder,
        // sessionProvider the ExoPlayerWrapper and clockProvider the TimeSource, and these casts
        // fix that mapping.
        return createInstance((PlayerStateHolder) this.nodeProvider.get(), (ExoPlayerWrapper) this.sessionProvider.get(), (TimeSource) this.clockProvider.get(), (ScopeProvider) this.scopeProvider.get(), (PlayerConfig) this.configProvider.get());
    }

    public static PlayerProviderFactory create(javax.inject.Provider nodeProvider, javax.inject.Provider sessionProvider, javax.inject.Provider clockProvider, javax.inject.Provider scopeProvider, javax.inject.Provider configProvider) {
        return new PlayerProviderFactory(nodeProvider, sessionProvider, clockProvider, scopeProvider, configProvider);
    }

    public static DefaultLiveEdgeProvider createInstance(PlayerStateHolder playerStateHolder, ExoPlayerWrapper exoPlayerWrapper, TimeSource timeSource, ScopeProvider scopeProvider, PlayerConfig playerConfig) {
        return new DefaultLiveEdgeProvider(playerStateHolder, exoPlayerWrapper, timeSource, scopeProvider, playerConfig);
    }
}
