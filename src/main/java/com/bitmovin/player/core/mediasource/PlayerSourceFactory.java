/*
 * Dagger factory for DrmSessionResolver. get resolves six raw providers, casts each to the
 * matching newInstance parameter and builds a new resolver from a source URL String, the
 * PlayerConfig, the PlayerStateHolder, the SourceList, a DrmSessionProvider and an EventEmitter.
 * Because all providers share one raw type, only their position keeps each field matched to its
 * parameter.
 */
package com.bitmovin.player.core.mediasource;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.playback.SourceList;

public final class PlayerSourceFactory implements dagger.internal.Factory {
    /**
     * configProvider supplies the PlayerConfig, settingsProvider the PlayerStateHolder and
     * trackProvider the SourceList; the field order matches the newInstance parameter order.
     */
    private final javax.inject.Provider sourceUrlProvider;
    private final javax.inject.Provider configProvider;
    private final javax.inject.Provider settingsProvider;
    private final javax.inject.Provider trackProvider;
    private final javax.inject.Provider storeProvider;
    private final javax.inject.Provider uiProvider;

    public PlayerSourceFactory(javax.inject.Provider sourceUrlProvider, javax.inject.Provider configProvider, javax.inject.Provider settingsProvider, javax.inject.Provider trackProvider, javax.inject.Provider storeProvider, javax.inject.Provider uiProvider) {
        this.sourceUrlProvider = sourceUrlProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.trackProvider = trackProvider;
        this.storeProvider = storeProvider;
        this.uiProvider = uiProvider;
    }

    @Override
    public DrmSessionResolver get() {
        // sourceUrlProvider supplies the String, storeProvider the DrmSessionProvider and
        // uiProvider the source's EventEmitter.
        return newInstance((String) sourceUrlProvider.get(), (PlayerConfig) configProvider.get(), (com.bitmovin.player.core.state.PlayerStateHolder) settingsProvider.get(), (SourceList) trackProvider.get(), (com.bitmovin.player.core.drm.DrmSessionProvider) storeProvider.get(), (com.bitmovin.player.core.events.EventEmitter) uiProvider.get());
    }

    /**
     * Only stores the providers; none of them is called until get.
     */
    public static PlayerSourceFactory create(javax.inject.Provider sourceUrlProvider, javax.inject.Provider configProvider, javax.inject.Provider settingsProvider, javax.inject.Provider trackProvider, javax.inject.Provider storeProvider, javax.inject.Provider uiProvider) {
        return new PlayerSourceFactory(sourceUrlProvider, configProvider, settingsProvider, trackProvider, storeProvider, uiProvider);
    }

    /**
     * Builds the resolver directly from resolved values, in the resolver's constructor order,
     * without going through any provider.
     */
    public static DrmSessionResolver newInstance(String sourceUrl, PlayerConfig playerConfig, com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, SourceList sourceList, com.bitmovin.player.core.drm.DrmSessionProvider drmSessionProvider, com.bitmovin.player.core.events.EventEmitter eventEmitter) {
        return new DrmSessionResolver(sourceUrl, playerConfig, playerStateHolder, sourceList, drmSessionProvider, eventEmitter);
    }
}
