package com.bitmovin.player.core.time;

import com.bitmovin.player.core.cast.CastPlayer;

/**
 * Provider that builds a new CastTimeTracker from the cast player on each get().
 */
public final class PlayerConfigProvider implements k7.b_2 {
    private final l7.a_2 playerProvider;

    public PlayerConfigProvider(l7.a_2 playerProvider) {
        this.playerProvider = playerProvider;
    }

    @Override
    public CastTimeTracker get() {
        // The player supplied by the provider must be a CastPlayer, or the cast throws.
        return createInstance((CastPlayer) this.playerProvider.get());
    }

    public static PlayerConfigProvider create(l7.a_2 playerProvider) {
        return new PlayerConfigProvider(playerProvider);
    }

    public static CastTimeTracker createInstance(CastPlayer castPlayer) {
        return new CastTimeTracker(castPlayer);
    }
}
