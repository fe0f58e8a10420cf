/*
 * A Dagger factory that builds an AudioTrackSelectionHandler from three providers. Here the static
 * builder is named provideInstance rather than newInstance.
 */
package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.audio.AudioTrackIdStorage;
import com.bitmovin.player.core.state.ExtendedPlayerState;

public final class VideoTrackProvider implements dagger.internal.Factory {
    /**
     * Mapping used by get(): trackId gives the String source id, trackRegistry the
     * ExtendedPlayerState and videoSelector the AudioTrackIdStorage.
     */
    private final javax.inject.Provider trackId;
    private final javax.inject.Provider trackRegistry;
    private final javax.inject.Provider videoSelector;

    public VideoTrackProvider(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        this.trackId = provider;
        this.trackRegistry = provider2;
        this.videoSelector = provider3;
    }

    @Override
    public AudioTrackSelectionHandler get() {
        // Builds a new handler on every call; a provider yielding another type throws
        // ClassCastException here.
        return provideInstance((String)trackId.get(), (ExtendedPlayerState)trackRegistry.get(), (AudioTrackIdStorage)videoSelector.get());
    }

    public static VideoTrackProvider create(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        return new VideoTrackProvider(provider, provider2, provider3);
    }

    public static AudioTrackSelectionHandler provideInstance(String sourceId, ExtendedPlayerState extendedPlayerState, AudioTrackIdStorage audioTrackIdStorage) {
        return new AudioTrackSelectionHandler(sourceId, extendedPlayerState, audioTrackIdStorage);
    }
}
