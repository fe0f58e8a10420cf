/*
 * Dagger-style factory that builds a VolumeSyncController from a ScopeProvider, a
 * PlayerStateHolder and an AdPlayer. Each get call resolves all three providers and returns a new
 * controller. The create method wraps providers, and newInstance takes already resolved values.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.state.PlayerStateHolder;

public final class AdPlaybackControllerFactory implements dagger.internal.Factory {
    private final javax.inject.Provider scopeProvider;

    /**
     * Must supply a PlayerStateHolder, because get casts its value to that type.
     */
    private final javax.inject.Provider sourceLoader;

    private final javax.inject.Provider adPlayer;

    public AdPlaybackControllerFactory(javax.inject.Provider scopeProvider, javax.inject.Provider sourceLoader, javax.inject.Provider adPlayer) {
        this.scopeProvider = scopeProvider;
        this.sourceLoader = sourceLoader;
        this.adPlayer = adPlayer;
    }

    @Override
    public VolumeSyncController get() {
        // The casts are unchecked, so a provider of another type throws a ClassCastException only
        // when get runs, not at construction.
        return newInstance((ScopeProvider)this.scopeProvider.get(), (PlayerStateHolder)this.sourceLoader.get(), (AdPlayer)this.adPlayer.get());
    }

    public static AdPlaybackControllerFactory create(javax.inject.Provider scopeProvider, javax.inject.Provider sourceLoader, javax.inject.Provider adPlayer) {
        return new AdPlaybackControllerFactory(scopeProvider, sourceLoader, adPlayer);
    }

    public static VolumeSyncController newInstance(ScopeProvider scopeProvider, PlayerStateHolder sourceLoader, AdPlayer adPlayer) {
        return new VolumeSyncController(scopeProvider, sourceLoader, adPlayer);
    }
}
