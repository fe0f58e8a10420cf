/*
 * Implements Dagger's Factory for AudioQualitySelector in three steps. Seven providers are stored
 * at construction, get() resolves all of them in the constructor's order, and the static create
 * hands the values to the AudioQualitySelector constructor. The handler and the ExoPlayer wrapper
 * reach the selector unchanged, and this class keeps nothing between calls besides the providers.
 */
package com.bitmovin.player.core.audio;

import android.os.Handler;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.player.core.abr.CodecAwareTrackSelector;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.PlayerContext;
import com.bitmovin.player.core.playback.SourceList;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AudioQualitySelector on every get(); the playlist scope memoizes it.
 */
public final class AudioQualityProvider implements Factory<AudioQualitySelector> {
    /**
     * Each field is read through its own get() on every call of the outer get(), so a provider
     * that returns fresh objects gives each selector its own.
     */
    private final Provider<EventEmitter2> eventEmitterProvider;
    private final Provider<SourceList> sourceListProvider;
    private final Provider<PlayerContext> playerContextProvider;
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;
    private final Provider<CodecAwareTrackSelector> trackSelectorProvider;
    private final Provider<ExoTrackSelection.Factory> trackSelectionFactoryProvider;
    private final Provider<Handler> handlerProvider;

    public AudioQualityProvider(Provider<EventEmitter2> eventEmitterProvider, Provider<SourceList> sourceListProvider, Provider<PlayerContext> playerContextProvider, Provider<ExoPlayerWrapper> exoPlayerProvider, Provider<CodecAwareTrackSelector> trackSelectorProvider, Provider<ExoTrackSelection.Factory> trackSelectionFactoryProvider, Provider<Handler> handlerProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
        this.sourceListProvider = sourceListProvider;
        this.playerContextProvider = playerContextProvider;
        this.exoPlayerProvider = exoPlayerProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.trackSelectionFactoryProvider = trackSelectionFactoryProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public AudioQualitySelector get() {
        // The argument order must match create's parameters. All seven have different types, so a
        // swap fails to compile rather than passing the wrong object.
        return create(eventEmitterProvider.get(), sourceListProvider.get(), playerContextProvider.get(), exoPlayerProvider.get(), trackSelectorProvider.get(), trackSelectionFactoryProvider.get(), handlerProvider.get());
    }

    /**
     * Returns a factory without resolving any provider; nothing is built until get() is called.
     */
    public static AudioQualityProvider createFactory(Provider<EventEmitter2> eventEmitterProvider, Provider<SourceList> sourceListProvider, Provider<PlayerContext> playerContextProvider, Provider<ExoPlayerWrapper> exoPlayerProvider, Provider<CodecAwareTrackSelector> trackSelectorProvider, Provider<ExoTrackSelection.Factory> trackSelectionFactoryProvider, Provider<Handler> handlerProvider) {
        return new AudioQualityProvider(eventEmitterProvider, sourceListProvider, playerContextProvider, exoPlayerProvider, trackSelectorProvider, trackSelectionFactoryProvider, handlerProvider);
    }

    /**
     * The one place where the selector is constructed, used by get() and usable by callers that
     * already hold the dependencies.
     */
    public static AudioQualitySelector create(EventEmitter2 eventEmitter, SourceList sourceList, PlayerContext playerContext, ExoPlayerWrapper exoPlayer, CodecAwareTrackSelector trackSelector, ExoTrackSelection.Factory trackSelectionFactory, Handler handler) {
        return new AudioQualitySelector(eventEmitter, sourceList, playerContext, exoPlayer, trackSelector, trackSelectionFactory, handler);
    }
}
