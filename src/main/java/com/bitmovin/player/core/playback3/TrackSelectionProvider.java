package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.playback.PlayerContext;

/**
 * Each get() creates a new ConfigTrackFilter from the PlayerContext that the single provider
 * supplies.
 */
public final class TrackSelectionProvider implements k7.b_2 {
    private final l7.a_2 source;

    public TrackSelectionProvider(l7.a_2 provider) {
        this.source = provider;
    }

    @Override
    public ConfigTrackFilter get() {
        return newInstance((PlayerContext)source.get());
    }

    public static TrackSelectionProvider create(l7.a_2 provider) {
        return new TrackSelectionProvider(provider);
    }

    public static ConfigTrackFilter newInstance(PlayerContext playerContext) {
        return new ConfigTrackFilter(playerContext);
    }
}
