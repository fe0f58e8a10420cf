package com.bitmovin.player.core.abr;

import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStore2;

/**
 * Despite its name, this yields a TrackSelectionParametersFactory, new for each get call, from the
 * store and source list.
 */
public final class MediaTrackSelectorProvider implements k7.b_2 {

    private final l7.a_2 playerStoreProvider;

    private final l7.a_2 sourceListProvider;

    public MediaTrackSelectorProvider(l7.a_2 playerStoreProvider, l7.a_2 sourceListProvider) {
        this.playerStoreProvider = playerStoreProvider;
        this.sourceListProvider = sourceListProvider;
    }

    public static final MediaTrackSelectorProvider create(l7.a_2 playerStoreProvider, l7.a_2 sourceListProvider) {
        return new MediaTrackSelectorProvider(playerStoreProvider, sourceListProvider);
    }

    public static final TrackSelectionParametersFactory newInstance(PlayerStore2 playerStore, SourceList sourceList) {
        return new TrackSelectionParametersFactory(playerStore, sourceList);
    }

    @Override
    public TrackSelectionParametersFactory get() {
        return newInstance((PlayerStore2) this.playerStoreProvider.get(), (SourceList) this.sourceListProvider.get());
    }
}
