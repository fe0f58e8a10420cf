/*
 * Dagger factory that builds a new CastTimeTracker from the CastPlayer its single provider yields
 * on every get() call; createInstance does the construction and can be called directly.
 */
package com.bitmovin.player.core.time;

import com.bitmovin.player.core.cast.CastPlayer;

public final class PlayerConfigProvider implements dagger.internal.Factory {
    private final javax.inject.Provider playerProvider;

    public PlayerConfigProvider(javax.inject.Provider playerProvider) {
        this.playerProvider = playerProvider;
    }

    @Override
    public CastTimeTracker get() {
        return createInstance((CastPlayer) this.playerProvider.get());
    }

    public static PlayerConfigProvider create(javax.inject.Provider playerProvider) {
        return new PlayerConfigProvider(playerProvider);
    }

    public static CastTimeTracker createInstance(CastPlayer castPlayer) {
        return new CastTimeTracker(castPlayer);
    }
}
