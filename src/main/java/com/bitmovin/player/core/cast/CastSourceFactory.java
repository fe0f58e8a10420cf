/*
 * Factory that produces a new CastPlayerStateSynchronizer on each get() from a PlayerStateHolder
 * and a CastPlayer, both resolved from their providers at call time.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastSourceFactory implements Factory {
    private final Provider<PlayerStateHolder> stateProvider;
    /**
     * CastPlayer here is the same-package interface com.bitmovin.player.core.cast.CastPlayer, not
     * the playback-package type with the same simple name used in CastPlayerFactory.
     */
    private final Provider<CastPlayer> playerProvider;

    public CastSourceFactory(Provider<PlayerStateHolder> stateProvider, Provider<CastPlayer> playerProvider) {
        this.stateProvider = stateProvider;
        this.playerProvider = playerProvider;
    }

    @Override // javax.inject.Provider
    public CastPlayerStateSynchronizer get() {
        return newInstance(this.stateProvider.get(), this.playerProvider.get());
    }

    public static CastSourceFactory create(Provider<PlayerStateHolder> stateProvider, Provider<CastPlayer> playerProvider) {
        return new CastSourceFactory(stateProvider, playerProvider);
    }

    public static CastPlayerStateSynchronizer newInstance(PlayerStateHolder playerStateHolder, CastPlayer castPlayer) {
        return new CastPlayerStateSynchronizer(playerStateHolder, castPlayer);
    }
}
