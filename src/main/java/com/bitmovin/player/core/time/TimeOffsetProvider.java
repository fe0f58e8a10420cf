package com.bitmovin.player.core.time;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SeekController on every get(); the playlist scope memoizes it.
 */
public final class TimeOffsetProvider implements Factory<SeekController> {
    /**
     * There is one Provider for each constructor argument of SeekController, in the order create()
     * takes them.
     */
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<EventEmitter2> eventEmitterProvider;
    private final Provider<SourceList> sourceListProvider;
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;
    private final Provider<PlaybackTimeTranslator> timeTranslatorProvider;

    public TimeOffsetProvider(Provider<ScopeProvider> scopeProviderProvider, Provider<PlayerStateHolder> storeProvider, Provider<EventEmitter2> eventEmitterProvider, Provider<SourceList> sourceListProvider, Provider<ExoPlayerWrapper> exoPlayerProvider, Provider<PlaybackTimeTranslator> timeTranslatorProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.sourceListProvider = sourceListProvider;
        this.exoPlayerProvider = exoPlayerProvider;
        this.timeTranslatorProvider = timeTranslatorProvider;
    }

    @Override
    public SeekController get() {
        // Each get() asks every provider again and builds a new SeekController. Nothing is cached
        // in this factory.
        return create(scopeProviderProvider.get(), storeProvider.get(), eventEmitterProvider.get(), sourceListProvider.get(), exoPlayerProvider.get(), timeTranslatorProvider.get());
    }

    /**
     * The providers are only stored here. None of them is called until get().
     */
    public static TimeOffsetProvider createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<PlayerStateHolder> storeProvider, Provider<EventEmitter2> eventEmitterProvider, Provider<SourceList> sourceListProvider, Provider<ExoPlayerWrapper> exoPlayerProvider, Provider<PlaybackTimeTranslator> timeTranslatorProvider) {
        return new TimeOffsetProvider(scopeProviderProvider, storeProvider, eventEmitterProvider, sourceListProvider, exoPlayerProvider, timeTranslatorProvider);
    }

    /**
     * Builds the controller directly from instances the caller already holds. The argument order
     * must match SeekController's constructor.
     */
    public static SeekController create(ScopeProvider scopeProvider, PlayerStateHolder store, EventEmitter2 eventEmitter, SourceList sourceList, ExoPlayerWrapper exoPlayer, PlaybackTimeTranslator timeTranslator) {
        return new SeekController(scopeProvider, store, eventEmitter, sourceList, exoPlayer, timeTranslator);
    }
}
