/*
 * Declares a per-playlist contract built from a PlaylistConfig. It exposes a SourceRegistry, a
 * PlayerApi and a factory for per-source holders.
 */
package com.bitmovin.player.core.di;

import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.playback.PlayerApi;
import com.bitmovin.player.core.playback.SourceRegistry;

public interface PlaylistHolder {

    public interface Factory {
        PlaylistHolder create(PlaylistConfig playlistConfig);
    }

    PlaylistSourceHolder.Factory getFactory();

    SourceRegistry getPlaylist();

    PlayerApi getSource();
}
