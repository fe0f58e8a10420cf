package com.bitmovin.player.core.audiotrack;

import com.bitmovin.player.core.audio.DefaultAudioTrackIdStorage;
import dagger.internal.Factory;

/**
 * Stateless; each create() makes a new DefaultAudioTrackIdStorage, so every source scope gets its own ids.
 */
public final class AudioTrackProvider implements Factory<DefaultAudioTrackIdStorage> {
    /**
     * Lazy holder: the single instance is created on the first getInstance(), and class
     * initialization makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final AudioTrackProvider INSTANCE = new AudioTrackProvider();
    }

    public static AudioTrackProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public DefaultAudioTrackIdStorage get() {
        return create();
    }

    /**
     * Takes no arguments because the storage is built without dependencies.
     */
    public static DefaultAudioTrackIdStorage create() {
        return new DefaultAudioTrackIdStorage();
    }
}
