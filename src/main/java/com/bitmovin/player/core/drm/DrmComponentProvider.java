/*
 * Dagger factory for DefaultDrmSessionProvider. get() resolves the DRM session manager cache,
 * context, player context and player event emitter from their providers and passes them to the
 * static create(), which calls the constructor. createFactory() wraps the four providers, and
 * create() can be called with ready values to skip them.
 */
package com.bitmovin.player.core.drm;

import android.content.Context;
import com.bitmovin.player.core.events.PlayerEventEmitter;
import com.bitmovin.player.core.playback.PlayerContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DefaultDrmSessionProvider over the player's DRM session manager cache on every get(); the playlist scope memoizes it.
 */
public final class DrmComponentProvider implements Factory<DefaultDrmSessionProvider> {
    /**
     * The providers are kept rather than their values, so every get() resolves each one again and
     * returns a new DefaultDrmSessionProvider.
     */
    private final Provider<DrmSessionManagerCache> drmSessionManagerCacheProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PlayerContext> configServiceProvider;
    private final Provider<PlayerEventEmitter> eventEmitterProvider;

    public DrmComponentProvider(Provider<DrmSessionManagerCache> drmSessionManagerCacheProvider, Provider<Context> contextProvider, Provider<PlayerContext> configServiceProvider, Provider<PlayerEventEmitter> eventEmitterProvider) {
        this.drmSessionManagerCacheProvider = drmSessionManagerCacheProvider;
        this.contextProvider = contextProvider;
        this.configServiceProvider = configServiceProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public DefaultDrmSessionProvider get() {
        // Arguments are taken in constructor order, and the four types all differ, so the compiler
        // catches a misordered call.
        return create(drmSessionManagerCacheProvider.get(), contextProvider.get(), configServiceProvider.get(), eventEmitterProvider.get());
    }

    public static DrmComponentProvider createFactory(Provider<DrmSessionManagerCache> drmSessionManagerCacheProvider, Provider<Context> contextProvider, Provider<PlayerContext> configServiceProvider, Provider<PlayerEventEmitter> eventEmitterProvider) {
        return new DrmComponentProvider(drmSessionManagerCacheProvider, contextProvider, configServiceProvider, eventEmitterProvider);
    }

    public static DefaultDrmSessionProvider create(DrmSessionManagerCache drmSessionManagerCache, Context context, PlayerContext configService, PlayerEventEmitter eventEmitter) {
        // Arguments go to the constructor unchecked, so a null from any provider reaches
        // DefaultDrmSessionProvider as is.
        return new DefaultDrmSessionProvider(drmSessionManagerCache, context, configService, eventEmitter);
    }
}
