package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.SourceList;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a CastPlayback. A fresh instance comes from every get(), and each dependency is pulled
 * from its provider at that moment.
 */
public final class CastPlaybackFactory implements Factory {
    private final Provider<com.google.android.gms.cast.framework.CastContext> playbackProvider;
    private final Provider<EventEmitter2> emitterProvider;
    private final Provider<SourceList> sessionProvider;

    public CastPlaybackFactory(Provider<com.google.android.gms.cast.framework.CastContext> playbackProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> sessionProvider) {
        this.playbackProvider = playbackProvider;
        this.emitterProvider = emitterProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override // javax.inject.Provider
    public CastPlayback get() {
        // The argument order must match the CastPlayback constructor: com.google.android.gms.cast.framework.CastContext first, then emitter,
        // then source list.
        return newInstance(this.playbackProvider.get(), this.emitterProvider.get(), this.sessionProvider.get());
    }

    public static CastPlaybackFactory create(Provider<com.google.android.gms.cast.framework.CastContext> playbackProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> sessionProvider) {
        return new CastPlaybackFactory(playbackProvider, emitterProvider, sessionProvider);
    }

    /**
     * Plain constructor call. It adds no null checks of its own.
     */
    public static CastPlayback newInstance(com.google.android.gms.cast.framework.CastContext coreDependencies, EventEmitter2 eventEmitter2, SourceList sourceList) {
        return new CastPlayback(coreDependencies, eventEmitter2, sourceList);
    }
}
