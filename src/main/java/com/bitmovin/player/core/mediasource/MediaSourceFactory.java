package com.bitmovin.player.core.mediasource;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.playback.LifecycleListener;
import com.bitmovin.player.core.playback3.PeriodTrackListener;
import com.bitmovin.player.core.playback3.TrackSelectionListener;

/**
 * Builds a MediaSourceStateAggregator from eight providers, creating a new one on each get call.
 */
public final class MediaSourceFactory implements k7.b_2 {
    private final l7.a_2 playerIdProvider;
    private final l7.a_2 scopeProvider;
    private final l7.a_2 configProvider;
    private final l7.a_2 settingsProvider;
    private final l7.a_2 lifecycleProvider;
    private final l7.a_2 playbackProvider;
    private final l7.a_2 storeProvider;
    private final l7.a_2 eventProvider;

    public MediaSourceFactory(l7.a_2 playerIdProvider, l7.a_2 scopeProvider, l7.a_2 configProvider, l7.a_2 settingsProvider, l7.a_2 lifecycleProvider, l7.a_2 playbackProvider, l7.a_2 storeProvider, l7.a_2 eventProvider) {
        this.playerIdProvider = playerIdProvider;
        this.scopeProvider = scopeProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.playbackProvider = playbackProvider;
        this.storeProvider = storeProvider;
        this.eventProvider = eventProvider;
    }

    @Override
    public MediaSourceStateAggregator get() {
        // The casts are positional: configProvider supplies the ExtendedPlayerState,
        // settingsProvider the ExoPlayerWrapper, playbackProvider the PeriodTrackListener,
        // storeProvider the BufferService and eventProvider the TrackSelectionListener. Reordering
        // any provider or argument still compiles but fails with a ClassCastException when get
        // runs.
        return newInstance((String) playerIdProvider.get(), (ScopeProvider) scopeProvider.get(), (com.bitmovin.player.core.state.ExtendedPlayerState) configProvider.get(), (com.bitmovin.player.core.exoplayer.ExoPlayerWrapper) settingsProvider.get(), (LifecycleListener) lifecycleProvider.get(), (PeriodTrackListener) playbackProvider.get(), (com.bitmovin.player.core.buffer.BufferService) storeProvider.get(), (TrackSelectionListener) eventProvider.get());
    }

    public static MediaSourceFactory create(l7.a_2 playerIdProvider, l7.a_2 scopeProvider, l7.a_2 configProvider, l7.a_2 settingsProvider, l7.a_2 lifecycleProvider, l7.a_2 playbackProvider, l7.a_2 storeProvider, l7.a_2 eventProvider) {
        return new MediaSourceFactory(playerIdProvider, scopeProvider, configProvider, settingsProvider, lifecycleProvider, playbackProvider, storeProvider, eventProvider);
    }

    /**
     * Arguments follow the MediaSourceStateAggregator constructor order.
     */
    public static MediaSourceStateAggregator newInstance(String playerId, ScopeProvider scopeProvider, com.bitmovin.player.core.state.ExtendedPlayerState extendedPlayerState, com.bitmovin.player.core.exoplayer.ExoPlayerWrapper exoPlayerWrapper, LifecycleListener lifecycleListener, PeriodTrackListener periodTrackListener, com.bitmovin.player.core.buffer.BufferService bufferService, TrackSelectionListener trackSelectionListener) {
        return new MediaSourceStateAggregator(playerId, scopeProvider, extendedPlayerState, exoPlayerWrapper, lifecycleListener, periodTrackListener, bufferService, trackSelectionListener);
    }
}
