/*
 * Dagger factory that builds a CastSourceLoader from six injected providers. get() takes one value
 * from each provider and passes them to newInstance, which calls the CastSourceLoader constructor
 * with the same argument order. create() only wraps the providers. Each get() call produces a new
 * CastSourceLoader.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.runtime.ComponentFactory;
import com.google.android.gms.cast.framework.CastContext;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastConfigFactory implements Factory {
    /**
     * The field names do not match the types they supply: stateProvider yields the
     * ComponentFactory, sessionProvider the SourceList, playbackProvider the CastContext and
     * emitterProvider the CastMediaLoader, so match by type when editing.
     */
    private final Provider<PlayerConfig> configProvider;
    private final Provider<ComponentFactory> stateProvider;
    private final Provider<SourceList> sessionProvider;
    private final Provider<CastContext> playbackProvider;
    private final Provider<CastMediaLoader> emitterProvider;
    private final Provider<CastSessionHandle> handleProvider;

    public CastConfigFactory(Provider<PlayerConfig> configProvider, Provider<ComponentFactory> stateProvider, Provider<SourceList> sessionProvider, Provider<CastContext> playbackProvider, Provider<CastMediaLoader> emitterProvider, Provider<CastSessionHandle> handleProvider) {
        this.configProvider = configProvider;
        this.stateProvider = stateProvider;
        this.sessionProvider = sessionProvider;
        this.playbackProvider = playbackProvider;
        this.emitterProvider = emitterProvider;
        this.handleProvider = handleProvider;
    }

    @Override // javax.inject.Provider
    public CastSourceLoader get() {
        // Providers are resolved left to right, so any side effect of resolving one happens before
        // the next; the order must follow newInstance's parameter list, which the compiler checks
        // only by type.
        return newInstance(this.configProvider.get(), this.stateProvider.get(), this.sessionProvider.get(), this.playbackProvider.get(), this.emitterProvider.get(), this.handleProvider.get());
    }

    public static CastConfigFactory create(Provider<PlayerConfig> configProvider, Provider<ComponentFactory> stateProvider, Provider<SourceList> sessionProvider, Provider<CastContext> playbackProvider, Provider<CastMediaLoader> emitterProvider, Provider<CastSessionHandle> handleProvider) {
        return new CastConfigFactory(configProvider, stateProvider, sessionProvider, playbackProvider, emitterProvider, handleProvider);
    }

    public static CastSourceLoader newInstance(PlayerConfig playerConfig, ComponentFactory componentFactory, SourceList sourceList, CastContext coreDependencies, CastMediaLoader castMediaLoader, CastSessionHandle castSessionHandle) {
        return new CastSourceLoader(playerConfig, componentFactory, sourceList, coreDependencies, castMediaLoader, castSessionHandle);
    }
}
