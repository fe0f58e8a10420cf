/*
 * Dagger factory that builds a new TrackSelectionParametersFactory on each get call. It reads a
 * PlayerStore2 and a SourceList from the two injected providers, in that order, and casts them to
 * those types. create only stores the providers, while newInstance builds directly from given
 * values.
 */
package com.bitmovin.player.core.abr;

import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStore2;

public final class MediaTrackSelectorProvider implements dagger.internal.Factory {

    private final javax.inject.Provider playerStoreProvider;

    private final javax.inject.Provider sourceListProvider;

    public MediaTrackSelectorProvider(javax.inject.Provider playerStoreProvider, javax.inject.Provider sourceListProvider) {
        this.playerStoreProvider = playerStoreProvider;
        this.sourceListProvider = sourceListProvider;
    }

    public static final MediaTrackSelectorProvider create(javax.inject.Provider playerStoreProvider, javax.inject.Provider sourceListProvider) {
        return new MediaTrackSelectorProvider(playerStoreProvider, sourceListProvider);
    }

    public static final TrackSelectionParametersFactory newInstance(PlayerStore2 playerStore, SourceList sourceList) {
        return new TrackSelectionParametersFactory(playerStore, sourceList);
    }

    @Override
    public TrackSelectionParametersFactory get() {
        // The casts assume the providers were passed in the constructor's order: player store
        // first, source list second.
        return newInstance((PlayerStore2) this.playerStoreProvider.get(), (SourceList) this.sourceListProvider.get());
    }
}
