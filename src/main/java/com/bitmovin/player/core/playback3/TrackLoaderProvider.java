/*
 * A Dagger factory that builds a TrackChangeObserver from four providers. get() casts each
 * provider value to the matching parameter type and passes it to newInstance, which only calls the
 * constructor. Providers are stored by position, so their order must match the one get() expects.
 */
package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.state.ExtendedPlayerState;

public final class TrackLoaderProvider implements dagger.internal.Factory {
    /**
     * Mapping used by get(): sourceId gives the String source id, trackRegistry the
     * ExtendedPlayerState, trackListener the PeriodTrackListener and playbackEngine the
     * ExoPlayerWrapper.
     */
    private final javax.inject.Provider sourceId;
    private final javax.inject.Provider trackRegistry;
    private final javax.inject.Provider trackListener;
    private final javax.inject.Provider playbackEngine;

    public TrackLoaderProvider(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4) {
        this.sourceId = provider;
        this.trackRegistry = provider2;
        this.trackListener = provider3;
        this.playbackEngine = provider4;
    }

    @Override
    public TrackChangeObserver get() {
        // Builds a new observer on every call. Unchecked casts throw ClassCastException if a
        // provider yields another type.
        return newInstance((String)sourceId.get(), (ExtendedPlayerState)trackRegistry.get(), (PeriodTrackListener)trackListener.get(), (ExoPlayerWrapper)playbackEngine.get());
    }

    public static TrackLoaderProvider create(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4) {
        return new TrackLoaderProvider(provider, provider2, provider3, provider4);
    }

    /**
     * Constructs the observer from ready values without providers.
     */
    public static TrackChangeObserver newInstance(String sourceId, ExtendedPlayerState extendedPlayerState, PeriodTrackListener periodTrackListener, ExoPlayerWrapper exoPlayerWrapper) {
        return new TrackChangeObserver(sourceId, extendedPlayerState, periodTrackListener, exoPlayerWrapper);
    }
}
