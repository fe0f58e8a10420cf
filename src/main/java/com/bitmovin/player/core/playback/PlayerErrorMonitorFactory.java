/*
 * get resolves the three providers, casts them to PlayerErrorListener, ExoPlayerWrapper and
 * SourceList in that order, and forwards them to newInstance; create only stores the providers and
 * calls none of them.
 */
package com.bitmovin.player.core.playback;

/**
 * Builds a PlaybackErrorHandler from the error handler, the ExoPlayer wrapper and the source list,
 * creating a new monitor on every get call.
 */
public final class PlayerErrorMonitorFactory implements dagger.internal.Factory {
    /**
     * errorHandlerProvider supplies a PlayerErrorListener; the field order matches the newInstance
     * parameter order, which get depends on.
     */
    private final javax.inject.Provider errorHandlerProvider;
    private final javax.inject.Provider exoPlayerWrapperProvider;
    private final javax.inject.Provider sourceListProvider;

    public PlayerErrorMonitorFactory(javax.inject.Provider errorHandlerProvider, javax.inject.Provider exoPlayerWrapperProvider, javax.inject.Provider sourceListProvider) {
        this.errorHandlerProvider = errorHandlerProvider;
        this.exoPlayerWrapperProvider = exoPlayerWrapperProvider;
        this.sourceListProvider = sourceListProvider;
    }

    @Override
    public PlaybackErrorHandler get() {
        // The providers are raw, so a wrong binding surfaces as a ClassCastException only when get
        // runs.
        return newInstance((com.bitmovin.player.core.diagnostics.PlayerErrorListener) errorHandlerProvider.get(), (com.bitmovin.player.core.exoplayer.ExoPlayerWrapper) exoPlayerWrapperProvider.get(), (SourceList) sourceListProvider.get());
    }

    /**
     * Provider failures are deferred to get, since none of the providers is invoked here.
     */
    public static PlayerErrorMonitorFactory create(javax.inject.Provider errorHandlerProvider, javax.inject.Provider exoPlayerWrapperProvider, javax.inject.Provider sourceListProvider) {
        return new PlayerErrorMonitorFactory(errorHandlerProvider, exoPlayerWrapperProvider, sourceListProvider);
    }

    /**
     * Direct construction without providers; arguments follow the PlaybackErrorHandler constructor
     * order.
     */
    public static PlaybackErrorHandler newInstance(com.bitmovin.player.core.diagnostics.PlayerErrorListener errorHandler, com.bitmovin.player.core.exoplayer.ExoPlayerWrapper exoPlayerWrapper, SourceList sourceList) {
        return new PlaybackErrorHandler(errorHandler, exoPlayerWrapper, sourceList);
    }
}
