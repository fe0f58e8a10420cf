/*
 * Dagger factory for DefaultSourceRegistry. get resolves three raw providers, casts them by
 * position and passes them to newInstance, which builds a new registry from an EventEmitter2, a
 * PlayerStateHolder and a PlaylistConfig on every call.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.playlist.PlaylistConfig;

public final class PlaylistControllerFactory implements dagger.internal.Factory {
    /**
     * The names do not match the contents: contextProvider supplies the EventEmitter2 and
     * settingsProvider the PlayerStateHolder, while playlistConfigProvider supplies the
     * PlaylistConfig.
     */
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider settingsProvider;
    private final javax.inject.Provider playlistConfigProvider;

    public PlaylistControllerFactory(javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider, javax.inject.Provider playlistConfigProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.playlistConfigProvider = playlistConfigProvider;
    }

    @Override
    public DefaultSourceRegistry get() {
        // A provider bound to another type fails with a ClassCastException only when get runs.
        return newInstance((com.bitmovin.player.core.events.EventEmitter2) contextProvider.get(), (com.bitmovin.player.core.state.PlayerStateHolder) settingsProvider.get(), (PlaylistConfig) playlistConfigProvider.get());
    }

    public static PlaylistControllerFactory create(javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider, javax.inject.Provider playlistConfigProvider) {
        return new PlaylistControllerFactory(contextProvider, settingsProvider, playlistConfigProvider);
    }

    public static DefaultSourceRegistry newInstance(com.bitmovin.player.core.events.EventEmitter2 eventEmitter, com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, PlaylistConfig playlistConfig) {
        return new DefaultSourceRegistry(eventEmitter, playerStateHolder, playlistConfig);
    }
}
