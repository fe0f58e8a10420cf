package com.bitmovin.player.core.di2;

/**
 * Stateless singleton. Each get still builds a new result through PlaylistFactory.
 */
public final class PlaylistProvider implements dagger.internal.Factory {

    private static final class InstanceHolder {
        private static final PlaylistProvider instance = new PlaylistProvider();
    }

    public static PlaylistProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static d2.h_2 providePlaylist() {
        return (d2.h_2) dagger.internal.Preconditions.checkNotNullFromProvides(PlaylistFactory.Companion.create());
    }

    @Override
    public d2.h_2 get() {
        return providePlaylist();
    }
}
