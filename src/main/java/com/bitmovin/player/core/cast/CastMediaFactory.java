package com.bitmovin.player.core.cast;

import k7.Factory;
import l7.Provider;

/**
 * Builds a CastSessionManager from q4.b_2 and a CastSessionListener.
 */
public final class CastMediaFactory implements Factory {
    private final Provider<q4.b_2> playbackProvider;
    private final Provider<CastSessionListener> sessionProvider;

    public CastMediaFactory(Provider<q4.b_2> playbackProvider, Provider<CastSessionListener> sessionProvider) {
        this.playbackProvider = playbackProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override // l7.Provider
    public CastSessionManager get() {
        // The listener comes from its own provider, so whether it is shared with other consumers
        // depends on that binding.
        return newInstance(this.playbackProvider.get(), this.sessionProvider.get());
    }

    public static CastMediaFactory create(Provider<q4.b_2> playbackProvider, Provider<CastSessionListener> sessionProvider) {
        return new CastMediaFactory(playbackProvider, sessionProvider);
    }

    /**
     * Direct construction with already resolved dependencies.
     */
    public static CastSessionManager newInstance(q4.b_2 coreDependencies, CastSessionListener castSessionListener) {
        return new CastSessionManager(coreDependencies, castSessionListener);
    }
}
