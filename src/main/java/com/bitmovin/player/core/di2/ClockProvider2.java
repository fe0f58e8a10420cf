/*
 * Dagger factory that returns the CastPlaybackCoordinator from CoreComponents.getRenderers. get()
 * calls the static extractRenderers on every request, with no caching and no null check.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.cast.CastPlaybackCoordinator;

public final class ClockProvider2 implements dagger.internal.Factory {
    private final CoreComponents component;

    public ClockProvider2(CoreComponents coreComponents) {
        this.component = coreComponents;
    }

    public static CastPlaybackCoordinator extractRenderers(CoreComponents coreComponents) {
        return coreComponents.getRenderers();
    }

    public static ClockProvider2 create(CoreComponents coreComponents) {
        return new ClockProvider2(coreComponents);
    }

    @Override
    public CastPlaybackCoordinator get() {
        return extractRenderers(this.component);
    }
}
