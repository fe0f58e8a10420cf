/*
 * Dagger factory for PlaybackStateFlow built from a PlayerConfig and a PlaylistConfig. get pulls
 * the player config first, then the playlist config, and passes both to providePlayerState. That
 * method delegates to PlaylistFactory.Companion.createPlaylistOptions, so every get call asks the
 * factory for a new result.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.state.PlaybackStateFlow;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerStateProvider implements Factory<PlaybackStateFlow> {
    private final Provider<PlayerConfig> playerConfigProvider;
    private final Provider<PlaylistConfig> playlistConfigProvider;

    public PlayerStateProvider(Provider<PlayerConfig> provider, Provider<PlaylistConfig> provider2) {
        this.playerConfigProvider = provider;
        this.playlistConfigProvider = provider2;
    }

    @Override
    public PlaybackStateFlow get() {
        return providePlayerState(this.playerConfigProvider.get(), this.playlistConfigProvider.get());
    }

    public static PlayerStateProvider create(Provider<PlayerConfig> provider, Provider<PlaylistConfig> provider2) {
        return new PlayerStateProvider(provider, provider2);
    }

    /**
     * Arguments go to createPlaylistOptions in the same order they arrive.
     * checkNotNullFromProvides throws a NullPointerException on a null result.
     */
    public static PlaybackStateFlow providePlayerState(PlayerConfig playerConfig, PlaylistConfig playlistConfig) {
        return (PlaybackStateFlow) Preconditions.checkNotNullFromProvides(PlaylistFactory.Companion.createPlaylistOptions(playerConfig, playlistConfig));
    }
}
