/*
 * Dagger factory for CueHandler. Each get() reads a PlayerStateHolder, an EventEmitter2 and an
 * ExoPlayerWrapper from its providers, and create() feeds them to the CueHandler constructor in
 * that same order. createFactory() only wraps providers, while create() builds a handler from
 * instances the caller already has.
 */
package com.bitmovin.player.core.subtitle;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new CueHandler on every get(); the playlist scope memoizes it.
 */
public final class SubtitleSourceFactory implements Factory<CueHandler> {
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<EventEmitter2> eventEmitterProvider;
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;

    public SubtitleSourceFactory(Provider<PlayerStateHolder> storeProvider, Provider<EventEmitter2> eventEmitterProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    @Override
    public CueHandler get() {
        // Arguments are evaluated left to right, so the store provider is always asked first and
        // the ExoPlayerWrapper provider last.
        return create(storeProvider.get(), eventEmitterProvider.get(), exoPlayerProvider.get());
    }

    public static SubtitleSourceFactory createFactory(Provider<PlayerStateHolder> storeProvider, Provider<EventEmitter2> eventEmitterProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        return new SubtitleSourceFactory(storeProvider, eventEmitterProvider, exoPlayerProvider);
    }

    public static CueHandler create(PlayerStateHolder store, EventEmitter2 eventEmitter, ExoPlayerWrapper exoPlayer) {
        return new CueHandler(store, eventEmitter, exoPlayer);
    }
}
