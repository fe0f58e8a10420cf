/*
 * Dagger factory for MediaSourceStateAggregator. create only stores the eight providers. Each get
 * resolves every provider once, casts the results and hands them to newInstance, which builds a
 * new aggregator, so two get calls never return the same instance. newInstance can also be called
 * directly with already-resolved dependencies, bypassing the providers. The provider fields, the
 * constructor, create and newInstance all keep the same argument order, and get relies on that
 * order to pair each provider with its cast.
 */
package com.bitmovin.player.core.mediasource;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.playback.LifecycleListener;
import com.bitmovin.player.core.playback3.PeriodTrackListener;
import com.bitmovin.player.core.playback3.TrackSelectionListener;

public final class MediaSourceFactory implements dagger.internal.Factory {
    /**
     * playerIdProvider supplies the player id String that is passed first to the aggregator;
     * scopeProvider supplies the ScopeProvider and lifecycleProvider the LifecycleListener.
     */
    private final javax.inject.Provider playerIdProvider;
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider configProvider;
    private final javax.inject.Provider settingsProvider;
    private final javax.inject.Provider lifecycleProvider;
    private final javax.inject.Provider playbackProvider;
    private final javax.inject.Provider storeProvider;
    private final javax.inject.Provider eventProvider;

    public MediaSourceFactory(javax.inject.Provider playerIdProvider, javax.inject.Provider scopeProvider, javax.inject.Provider configProvider, javax.inject.Provider settingsProvider, javax.inject.Provider lifecycleProvider, javax.inject.Provider playbackProvider, javax.inject.Provider storeProvider, javax.inject.Provider eventProvider) {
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
        // storeProvider the BufferUpdateService and eventProvider the TrackSelectionListener. Reordering
        // any provider or argument still compiles but fails with a ClassCastException when get
        // runs.
        return newInstance((String) playerIdProvider.get(), (ScopeProvider) scopeProvider.get(), (com.bitmovin.player.core.state.ExtendedPlayerState) configProvider.get(), (com.bitmovin.player.core.exoplayer.ExoPlayerWrapper) settingsProvider.get(), (LifecycleListener) lifecycleProvider.get(), (PeriodTrackListener) playbackProvider.get(), (com.bitmovin.player.core.buffer.BufferUpdateService) storeProvider.get(), (TrackSelectionListener) eventProvider.get());
    }

    /**
     * No provider is invoked here, so an unbound or failing dependency only surfaces on the first
     * get.
     */
    public static MediaSourceFactory create(javax.inject.Provider playerIdProvider, javax.inject.Provider scopeProvider, javax.inject.Provider configProvider, javax.inject.Provider settingsProvider, javax.inject.Provider lifecycleProvider, javax.inject.Provider playbackProvider, javax.inject.Provider storeProvider, javax.inject.Provider eventProvider) {
        return new MediaSourceFactory(playerIdProvider, scopeProvider, configProvider, settingsProvider, lifecycleProvider, playbackProvider, storeProvider, eventProvider);
    }

    /**
     * Takes the resolved dependencies in the aggregator's constructor order and adds no checks of
     * its own; a null argument reaches the constructor as it is.
     */
    public static MediaSourceStateAggregator newInstance(String playerId, ScopeProvider scopeProvider, com.bitmovin.player.core.state.ExtendedPlayerState extendedPlayerState, com.bitmovin.player.core.exoplayer.ExoPlayerWrapper exoPlayerWrapper, LifecycleListener lifecycleListener, PeriodTrackListener periodTrackListener, com.bitmovin.player.core.buffer.BufferUpdateService bufferService, TrackSelectionListener trackSelectionListener) {
        return new MediaSourceStateAggregator(playerId, scopeProvider, extendedPlayerState, exoPlayerWrapper, lifecycleListener, periodTrackListener, bufferService, trackSelectionListener);
    }
}
