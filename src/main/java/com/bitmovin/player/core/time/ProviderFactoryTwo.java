package com.bitmovin.player.core.time;

import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.state.ExtendedPlayerState;

/**
 * Provider that creates a SourceTimelineListener for a source id.
 */
public final class ProviderFactoryTwo implements k7.b_2 {
    private final l7.a_2 exoPlayerProvider;
    private final l7.a_2 extendedPlayerStateProvider;
    private final l7.a_2 sourceIdProvider;

    public ProviderFactoryTwo(l7.a_2 sourceIdProvider, l7.a_2 extendedPlayerStateProvider, l7.a_2 exoPlayerProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.extendedPlayerStateProvider = extendedPlayerStateProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    @Override
    public SourceTimelineListener get() {
        return createInstance((String) this.sourceIdProvider.get(), (ExtendedPlayerState) this.extendedPlayerStateProvider.get(), (ExoPlayerWrapper) this.exoPlayerProvider.get());
    }

    public static ProviderFactoryTwo create(l7.a_2 sourceIdProvider, l7.a_2 extendedPlayerStateProvider, l7.a_2 exoPlayerProvider) {
        return new ProviderFactoryTwo(sourceIdProvider, extendedPlayerStateProvider, exoPlayerProvider);
    }

    public static SourceTimelineListener createInstance(String str, ExtendedPlayerState extendedPlayerState, ExoPlayerWrapper exoPlayerWrapper) {
        return new SourceTimelineListener(str, extendedPlayerState, exoPlayerWrapper);
    }
}
