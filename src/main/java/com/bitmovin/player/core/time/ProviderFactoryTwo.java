/*
 * Dagger factory that builds a SourceTimelineListener for one source id from three providers,
 * creating a new listener on each get() through createInstance.
 */
package com.bitmovin.player.core.time;

import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.state.ExtendedPlayerState;

public final class ProviderFactoryTwo implements dagger.internal.Factory {
    private final javax.inject.Provider exoPlayerProvider;
    private final javax.inject.Provider extendedPlayerStateProvider;
    private final javax.inject.Provider sourceIdProvider;

    /**
     * Parameter order is source id, extended player state, then ExoPlayer wrapper, the same order
     * createInstance takes; with raw providers a swap compiles and fails only at the cast in
     * get().
     */
    public ProviderFactoryTwo(javax.inject.Provider sourceIdProvider, javax.inject.Provider extendedPlayerStateProvider, javax.inject.Provider exoPlayerProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.extendedPlayerStateProvider = extendedPlayerStateProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    @Override
    public SourceTimelineListener get() {
        return createInstance((String) this.sourceIdProvider.get(), (ExtendedPlayerState) this.extendedPlayerStateProvider.get(), (ExoPlayerWrapper) this.exoPlayerProvider.get());
    }

    public static ProviderFactoryTwo create(javax.inject.Provider sourceIdProvider, javax.inject.Provider extendedPlayerStateProvider, javax.inject.Provider exoPlayerProvider) {
        return new ProviderFactoryTwo(sourceIdProvider, extendedPlayerStateProvider, exoPlayerProvider);
    }

    public static SourceTimelineListener createInstance(String sourceId, ExtendedPlayerState extendedPlayerState, ExoPlayerWrapper exoPlayerWrapper) {
        return new SourceTimelineListener(sourceId, extendedPlayerState, exoPlayerWrapper);
    }
}
