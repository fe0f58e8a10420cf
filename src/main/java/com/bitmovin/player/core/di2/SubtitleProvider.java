/*
 * Dagger factory that returns the RemoteSelectedSubtitleTrackProcessor from
 * CoreComponents.getSubtitles. get() calls the static extractSubtitles each time, so the component
 * is read on every request with no caching.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.subtitle.RemoteSelectedSubtitleTrackProcessor;

public final class SubtitleProvider implements dagger.internal.Factory {
    private final CoreComponents component;

    public SubtitleProvider(CoreComponents coreComponents) {
        this.component = coreComponents;
    }

    public static RemoteSelectedSubtitleTrackProcessor extractSubtitles(CoreComponents coreComponents) {
        return coreComponents.getSubtitles();
    }

    public static SubtitleProvider create(CoreComponents coreComponents) {
        return new SubtitleProvider(coreComponents);
    }

    @Override
    public RemoteSelectedSubtitleTrackProcessor get() {
        return extractSubtitles(this.component);
    }
}
