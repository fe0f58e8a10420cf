package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.playlist.PlaylistConfig;

/**
 * Builds a DefaultSourceRegistry from three providers; a new registry is created on every get
 * call, nothing is cached here.
 */
public final class PlaylistControllerFactory implements k7.b_2 {
    private final l7.a_2 contextProvider;
    private final l7.a_2 settingsProvider;
    private final l7.a_2 playlistConfigProvider;

    public PlaylistControllerFactory(l7.a_2 contextProvider, l7.a_2 settingsProvider, l7.a_2 playlistConfigProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.playlistConfigProvider = playlistConfigProvider;
    }

    @Override
    public DefaultSourceRegistry get() {
        // The provider field names do not match what they supply: contextProvider yields the
        // EventEmitter2 and settingsProvider the PlayerStateHolder, so the casts must follow this
        // order.
        return newInstance((com.bitmovin.player.core.events.EventEmitter2) contextProvider.get(), (com.bitmovin.player.core.state.PlayerStateHolder) settingsProvider.get(), (PlaylistConfig) playlistConfigProvider.get());
    }

    public static PlaylistControllerFactory create(l7.a_2 contextProvider, l7.a_2 settingsProvider, l7.a_2 playlistConfigProvider) {
        return new PlaylistControllerFactory(contextProvider, settingsProvider, playlistConfigProvider);
    }

    /**
     * Direct construction without providers, with arguments passed in the same order the registry
     * constructor takes them.
     */
    public static DefaultSourceRegistry newInstance(com.bitmovin.player.core.events.EventEmitter2 eventEmitter, com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, PlaylistConfig playlistConfig) {
        return new DefaultSourceRegistry(eventEmitter, playerStateHolder, playlistConfig);
    }
}
