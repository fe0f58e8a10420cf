package com.bitmovin.player.core.time;

import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new PlaybackSeeker over the playlist's state on every get().
 */
public final class TimeSourceFactory implements Factory<PlaybackSeeker> {
    private final Provider<PlayerStateHolder> storeProvider;

    public TimeSourceFactory(Provider<PlayerStateHolder> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public PlaybackSeeker get() {
        // Each call asks the store provider again and returns a new PlaybackSeeker.
        return create(storeProvider.get());
    }

    public static TimeSourceFactory createFactory(Provider<PlayerStateHolder> storeProvider) {
        return new TimeSourceFactory(storeProvider);
    }

    /**
     * Builds the seeker directly from a store the caller already holds.
     */
    public static PlaybackSeeker create(PlayerStateHolder store) {
        return new PlaybackSeeker(store);
    }
}
