package com.bitmovin.player.core.playback;

/**
 * Builds a PlayerErrorMonitor from the error handler, the ExoPlayer wrapper and the source list,
 * creating a new monitor on every get call.
 */
public final class PlayerErrorMonitorFactory implements k7.b_2 {
    private final l7.a_2 errorHandlerProvider;
    private final l7.a_2 exoPlayerWrapperProvider;
    private final l7.a_2 sourceListProvider;

    public PlayerErrorMonitorFactory(l7.a_2 errorHandlerProvider, l7.a_2 exoPlayerWrapperProvider, l7.a_2 sourceListProvider) {
        this.errorHandlerProvider = errorHandlerProvider;
        this.exoPlayerWrapperProvider = exoPlayerWrapperProvider;
        this.sourceListProvider = sourceListProvider;
    }

    @Override
    public PlayerErrorMonitor get() {
        return newInstance((com.bitmovin.player.core.error.ErrorHandler) errorHandlerProvider.get(), (com.bitmovin.player.core.exoplayer.ExoPlayerWrapper) exoPlayerWrapperProvider.get(), (SourceList) sourceListProvider.get());
    }

    public static PlayerErrorMonitorFactory create(l7.a_2 errorHandlerProvider, l7.a_2 exoPlayerWrapperProvider, l7.a_2 sourceListProvider) {
        return new PlayerErrorMonitorFactory(errorHandlerProvider, exoPlayerWrapperProvider, sourceListProvider);
    }

    /**
     * Direct construction without providers; arguments follow the PlayerErrorMonitor constructor
     * order.
     */
    public static PlayerErrorMonitor newInstance(com.bitmovin.player.core.error.ErrorHandler errorHandler, com.bitmovin.player.core.exoplayer.ExoPlayerWrapper exoPlayerWrapper, SourceList sourceList) {
        return new PlayerErrorMonitor(errorHandler, exoPlayerWrapper, sourceList);
    }
}
