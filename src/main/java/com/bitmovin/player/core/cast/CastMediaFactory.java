/*
 * Factory that produces a new CastSessionManager on each get() from a CastContext and a
 * CastSessionListener, the type that CastLoaderFactory builds, with both taken from their
 * providers at call time.
 */
package com.bitmovin.player.core.cast;

import com.google.android.gms.cast.framework.CastContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a CastSessionManager from CastContext and a CastSessionListener.
 */
public final class CastMediaFactory implements Factory {
    private final Provider<CastContext> playbackProvider;
    /**
     * sessionProvider yields the CastSessionListener, which get() resolves after the CastContext.
     */
    private final Provider<CastSessionListener> sessionProvider;

    public CastMediaFactory(Provider<CastContext> playbackProvider, Provider<CastSessionListener> sessionProvider) {
        this.playbackProvider = playbackProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override // javax.inject.Provider
    public CastSessionManager get() {
        return newInstance(this.playbackProvider.get(), this.sessionProvider.get());
    }

    public static CastMediaFactory create(Provider<CastContext> playbackProvider, Provider<CastSessionListener> sessionProvider) {
        return new CastMediaFactory(playbackProvider, sessionProvider);
    }

    public static CastSessionManager newInstance(CastContext coreDependencies, CastSessionListener castSessionListener) {
        // The CastContext arrives under the name coreDependencies and is passed first.
        return new CastSessionManager(coreDependencies, castSessionListener);
    }
}
