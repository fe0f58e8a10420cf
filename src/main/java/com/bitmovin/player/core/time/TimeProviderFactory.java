package com.bitmovin.player.core.time;

import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SourceTimeline on every get(); the playlist scope memoizes it.
 */
public final class TimeProviderFactory implements Factory<SourceTimeline> {
    /**
     * These are the three dependencies of SourceTimeline, in the order create() passes them on.
     */
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<SourceList> sourceListProvider;
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;

    public TimeProviderFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceList> sourceListProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        this.storeProvider = storeProvider;
        this.sourceListProvider = sourceListProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    @Override
    public SourceTimeline get() {
        // Each call asks the store, source list and player providers again and returns a new
        // SourceTimeline.
        return create(storeProvider.get(), sourceListProvider.get(), exoPlayerProvider.get());
    }

    public static TimeProviderFactory createFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceList> sourceListProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        return new TimeProviderFactory(storeProvider, sourceListProvider, exoPlayerProvider);
    }

    /**
     * Builds the timeline directly from instances the caller already holds. The argument order
     * matches SourceTimeline's constructor.
     */
    public static SourceTimeline create(PlayerStateHolder store, SourceList sourceList, ExoPlayerWrapper exoPlayer) {
        return new SourceTimeline(store, sourceList, exoPlayer);
    }
}
