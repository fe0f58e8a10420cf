/*
 * A Dagger factory for ExoLoadControl: create() always returns one shared factory, while each
 * get() constructs a new ExoLoadControl.
 */
package com.bitmovin.player.core.exoplayer;

public final class PlaybackEngineProvider implements dagger.internal.Factory {
    public static PlaybackEngineProvider create() {
        return SingletonHolder.INSTANCE;
    }
    
    public static ExoLoadControl provideInstance() {
        ExoLoadControl exoLoadControl = new ExoLoadControl();
        return exoLoadControl;
    }

    @Override
    public ExoLoadControl get() {
        return provideInstance();
    }
    
    /**
     * The holder class is loaded only on first use, so the shared instance is created lazily on
     * the first create() call.
     */
    private static final class SingletonHolder {
        private static final PlaybackEngineProvider INSTANCE = new PlaybackEngineProvider();
    }
}
