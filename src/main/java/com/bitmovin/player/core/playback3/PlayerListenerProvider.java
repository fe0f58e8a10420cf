/*
 * A Dagger factory for CaptionLabelGenerator: create() returns one shared factory, while each
 * get() builds a new generator.
 */
package com.bitmovin.player.core.playback3;

public final class PlayerListenerProvider implements dagger.internal.Factory {
    public static PlayerListenerProvider create() {
        return SingletonHolder.INSTANCE;
    }
    
    public static CaptionLabelGenerator provideInstance() {
        return new CaptionLabelGenerator();
    }

    @Override
    public CaptionLabelGenerator get() {
        return provideInstance();
    }
    
    /**
     * The holder class is loaded lazily, so the shared factory is created on the first create()
     * call.
     */
    private static final class SingletonHolder {
        private static final PlayerListenerProvider INSTANCE = new PlayerListenerProvider();
    }
}
