package com.bitmovin.player.core.di2;

/**
 * Stateless singleton. Each get still builds a new result through PlaylistFactory.
 */
public final class PlaylistProvider implements k7.b_2 {

    private static final class InstanceHolder {
        private static final PlaylistProvider instance = new PlaylistProvider();
    }

    public static PlaylistProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static d2.h_2 providePlaylist() {
        return (d2.h_2) k7.d_2.c(PlaylistFactory.Companion.create());
    }

    @Override
    public d2.h_2 get() {
        return providePlaylist();
    }
}
