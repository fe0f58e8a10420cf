/*
 * Stateless singleton factory for a media3 WebvttParser. Each get() calls
 * StateHolderFactory.Companion.createStateHolder and null-checks the result. The InstanceHolder
 * idiom creates the shared factory lazily on the first getInstance() call.
 */
package com.bitmovin.player.core.di2;

public final class PlaylistProvider implements dagger.internal.Factory {

    private static final class InstanceHolder {
        private static final PlaylistProvider instance = new PlaylistProvider();
    }

    public static PlaylistProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static androidx.media3.extractor.text.webvtt.WebvttParser providePlaylist() {
        return (androidx.media3.extractor.text.webvtt.WebvttParser) dagger.internal.Preconditions.checkNotNullFromProvides(StateHolderFactory.Companion.createStateHolder());
    }

    @Override
    public androidx.media3.extractor.text.webvtt.WebvttParser get() {
        return providePlaylist();
    }
}
