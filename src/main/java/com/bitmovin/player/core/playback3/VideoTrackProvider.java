package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.audio.AudioTrackIdStorage;
import com.bitmovin.player.core.state.ExtendedPlayerState;

/**
 * get() produces an AudioTrackSelectionHandler from three providers read in order: String id,
 * ExtendedPlayerState, AudioTrackIdStorage.
 */
public final class VideoTrackProvider implements k7.b_2 {
    private final l7.a_2 trackId;
    private final l7.a_2 trackRegistry;
    private final l7.a_2 videoSelector;

    public VideoTrackProvider(l7.a_2 provider, l7.a_2 provider2, l7.a_2 provider3) {
        this.trackId = provider;
        this.trackRegistry = provider2;
        this.videoSelector = provider3;
    }

    @Override
    public AudioTrackSelectionHandler get() {
        // A new handler is created on every call.
        return provideInstance((String)trackId.get(), (ExtendedPlayerState)trackRegistry.get(), (AudioTrackIdStorage)videoSelector.get());
    }

    public static VideoTrackProvider create(l7.a_2 provider, l7.a_2 provider2, l7.a_2 provider3) {
        return new VideoTrackProvider(provider, provider2, provider3);
    }

    public static AudioTrackSelectionHandler provideInstance(String str, ExtendedPlayerState extendedPlayerState, AudioTrackIdStorage audioTrackIdStorage) {
        return new AudioTrackSelectionHandler(str, extendedPlayerState, audioTrackIdStorage);
    }
}
