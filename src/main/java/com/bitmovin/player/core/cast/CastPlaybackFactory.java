package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.SourceList;
import k7.Factory;
import l7.Provider;

/**
 * Builds a CastPlayback. A fresh instance comes from every get(), and each dependency is pulled
 * from its provider at that moment.
 */
public final class CastPlaybackFactory implements Factory {
    private final Provider<q4.b_2> playbackProvider;
    private final Provider<EventEmitter2> emitterProvider;
    private final Provider<SourceList> sessionProvider;

    public CastPlaybackFactory(Provider<q4.b_2> playbackProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> sessionProvider) {
        this.playbackProvider = playbackProvider;
        this.emitterProvider = emitterProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override // l7.Provider
    public CastPlayback get() {
        // The argument order must match the CastPlayback constructor: q4.b_2 first, then emitter,
        // then source list.
        return newInstance(this.playbackProvider.get(), this.emitterProvider.get(), this.sessionProvider.get());
    }

    public static CastPlaybackFactory create(Provider<q4.b_2> playbackProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> sessionProvider) {
        return new CastPlaybackFactory(playbackProvider, emitterProvider, sessionProvider);
    }

    /**
     * Plain constructor call. It adds no null checks of its own.
     */
    public static CastPlayback newInstance(q4.b_2 coreDependencies, EventEmitter2 eventEmitter2, SourceList sourceList) {
        return new CastPlayback(coreDependencies, eventEmitter2, sourceList);
    }
}
