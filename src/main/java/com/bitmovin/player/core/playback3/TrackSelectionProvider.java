/*
 * A Dagger factory that builds a ConfigTrackFilter from a single PlayerContext provider.
 */
package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.playback.PlayerContext;

public final class TrackSelectionProvider implements dagger.internal.Factory {
    private final javax.inject.Provider source;

    public TrackSelectionProvider(javax.inject.Provider provider) {
        this.source = provider;
    }

    @Override
    public ConfigTrackFilter get() {
        // Creates a new filter on every call; the provider value is cast to PlayerContext and
        // throws ClassCastException if it has another type.
        return newInstance((PlayerContext)source.get());
    }

    public static TrackSelectionProvider create(javax.inject.Provider provider) {
        return new TrackSelectionProvider(provider);
    }

    public static ConfigTrackFilter newInstance(PlayerContext playerContext) {
        return new ConfigTrackFilter(playerContext);
    }
}
