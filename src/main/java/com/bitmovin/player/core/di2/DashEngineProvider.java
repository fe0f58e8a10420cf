/*
 * Stateless singleton factory for a media3 DASH BaseUrlExclusionList. Each get() builds one
 * through EventEmitterFactory.Companion.createDashModule and null-checks it. The InstanceHolder
 * class delays creating the shared factory until the first getInstance() call.
 */
package com.bitmovin.player.core.di2;

public final class DashEngineProvider implements dagger.internal.Factory {

    private static final class InstanceHolder {
        private static final DashEngineProvider instance = new DashEngineProvider();
    }

    public static DashEngineProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static androidx.media3.exoplayer.dash.BaseUrlExclusionList provideDashEngine() {
        return (androidx.media3.exoplayer.dash.BaseUrlExclusionList) dagger.internal.Preconditions.checkNotNullFromProvides(EventEmitterFactory.Companion.createDashModule());
    }

    @Override
    public androidx.media3.exoplayer.dash.BaseUrlExclusionList get() {
        return provideDashEngine();
    }
}
