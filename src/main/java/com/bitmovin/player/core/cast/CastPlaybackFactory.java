package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.SourceList;
import com.google.android.gms.cast.framework.CastContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a CastSourceQueue. A fresh instance comes from every get(), and each dependency is pulled
 * from its provider at that moment.
 */
public final class CastPlaybackFactory implements Factory {
    private final Provider<CastContext> playbackProvider;
    private final Provider<EventEmitter2> emitterProvider;
    private final Provider<SourceList> sessionProvider;

    public CastPlaybackFactory(Provider<CastContext> playbackProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> sessionProvider) {
        this.playbackProvider = playbackProvider;
        this.emitterProvider = emitterProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override // javax.inject.Provider
    public CastSourceQueue get() {
        // The argument order must match the CastSourceQueue constructor: CastContext first, then emitter,
        // then source list.
        return newInstance(this.playbackProvider.get(), this.emitterProvider.get(), this.sessionProvider.get());
    }

    public static CastPlaybackFactory create(Provider<CastContext> playbackProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> sessionProvider) {
        return new CastPlaybackFactory(playbackProvider, emitterProvider, sessionProvider);
    }

    /**
     * Plain constructor call. It adds no null checks of its own.
     */
    public static CastSourceQueue newInstance(CastContext coreDependencies, EventEmitter2 eventEmitter2, SourceList sourceList) {
        return new CastSourceQueue(coreDependencies, eventEmitter2, sourceList);
    }
}
