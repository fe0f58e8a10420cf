/*
 * Dagger factory that returns the PlaybackControls from CoreComponents.getDrm. It does so through
 * the static extractDrm on every get(), without caching.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.playback.PlaybackControls;

public final class DrmProvider implements dagger.internal.Factory {
    private final CoreComponents component;

    public DrmProvider(CoreComponents coreComponents) {
        this.component = coreComponents;
    }

    public static PlaybackControls extractDrm(CoreComponents coreComponents) {
        return coreComponents.getDrm();
    }

    public static DrmProvider create(CoreComponents coreComponents) {
        return new DrmProvider(coreComponents);
    }

    @Override
    public PlaybackControls get() {
        return extractDrm(this.component);
    }
}
