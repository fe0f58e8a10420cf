package com.bitmovin.player.core.state;

/**
 * Builds a SourceStore from a player-state holder and a source state; a new instance per get.
 */
public final class PlayerProviderFactory implements k7.b_2 {
    private final l7.a_2 playerProvider;
    private final l7.a_2 stateProvider;

    public PlayerProviderFactory(l7.a_2 playerProvider,
                                 l7.a_2 stateProvider) {
        this.playerProvider = playerProvider;
        this.stateProvider = stateProvider;
    }

    @Override
    public SourceStore get() {
        return newInstance((PlayerStateHolder) playerProvider.get(), (SourceStore2) stateProvider.get());
    }

    public static PlayerProviderFactory create(l7.a_2 playerProvider,
                                               l7.a_2 stateProvider) {
        return new PlayerProviderFactory(playerProvider, stateProvider);
    }

    /**
     * Direct construction path that bypasses the providers.
     */
    public static SourceStore newInstance(PlayerStateHolder playerState, SourceStore2 sourceState) {
        return new SourceStore(playerState, sourceState);
    }
}
