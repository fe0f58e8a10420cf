/*
 * Factory that produces a new CastTracksReporter on each get() from a PlayerStateHolder and a
 * CastPlayer; it has the same shape and inputs as CastSourceFactory but builds a different type.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastTrackFactory implements Factory {
    private final Provider<PlayerStateHolder> stateProvider;
    /**
     * As in CastSourceFactory, CastPlayer resolves to the interface in this package, not to the
     * playback-package type.
     */
    private final Provider<CastPlayer> playerProvider;

    public CastTrackFactory(Provider<PlayerStateHolder> stateProvider, Provider<CastPlayer> playerProvider) {
        this.stateProvider = stateProvider;
        this.playerProvider = playerProvider;
    }

    @Override // javax.inject.Provider
    public CastTracksReporter get() {
        return newInstance(this.stateProvider.get(), this.playerProvider.get());
    }

    public static CastTrackFactory create(Provider<PlayerStateHolder> stateProvider, Provider<CastPlayer> playerProvider) {
        return new CastTrackFactory(stateProvider, playerProvider);
    }

    public static CastTracksReporter newInstance(PlayerStateHolder playerStateHolder, CastPlayer castPlayer) {
        return new CastTracksReporter(playerStateHolder, castPlayer);
    }
}
