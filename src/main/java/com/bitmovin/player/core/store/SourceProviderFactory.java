/*
 * Dagger factory that turns two providers into a PlaybackStore. get() reads the current
 * PlayerStore2 and PlaybackStateFlow and passes them to create(), which calls the PlaybackStore
 * constructor. createFactory() only wraps the providers, and create() serves callers that already
 * hold both instances.
 */
package com.bitmovin.player.core.store;

import com.bitmovin.player.core.state.PlaybackStateFlow;
import com.bitmovin.player.core.state.PlaybackStore;
import com.bitmovin.player.core.state.PlayerStore2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new PlaybackStore over the player store and this playlist's playback state on every get(); the playlist scope memoizes it.
 */
public final class SourceProviderFactory implements Factory<PlaybackStore> {
    /**
     * These are providers rather than values, so nothing is resolved at construction. A null
     * provider fails with a NullPointerException only once get() calls it.
     */
    private final Provider<PlayerStore2> storeProvider;
    private final Provider<PlaybackStateFlow> playbackStateProvider;

    public SourceProviderFactory(Provider<PlayerStore2> storeProvider, Provider<PlaybackStateFlow> playbackStateProvider) {
        this.storeProvider = storeProvider;
        this.playbackStateProvider = playbackStateProvider;
    }

    @Override
    public PlaybackStore get() {
        // Java evaluates arguments left to right, so the store is resolved before the playback
        // state on every call.
        return create(storeProvider.get(), playbackStateProvider.get());
    }

    public static SourceProviderFactory createFactory(Provider<PlayerStore2> storeProvider, Provider<PlaybackStateFlow> playbackStateProvider) {
        return new SourceProviderFactory(storeProvider, playbackStateProvider);
    }

    public static PlaybackStore create(PlayerStore2 store, PlaybackStateFlow playbackState) {
        return new PlaybackStore(store, playbackState);
    }
}
