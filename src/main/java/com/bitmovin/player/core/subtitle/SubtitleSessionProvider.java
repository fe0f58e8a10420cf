/*
 * Dagger factory for ExternallyControlledSubtitleHandler. get() resolves a PlayerStateHolder, a
 * ScopeProvider and a SubtitleTrackController, in that order, and create() passes them to the
 * handler's constructor. Calling get() twice yields two handlers, each built with whatever the
 * controller provider returned at that time.
 */
package com.bitmovin.player.core.subtitle;

import com.bitmovin.player.api.media.subtitle.SubtitleTrackController;
import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ExternallyControlledSubtitleHandler on every get(); the playlist scope memoizes it.
 */
public final class SubtitleSessionProvider implements Factory<ExternallyControlledSubtitleHandler> {
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;
    /**
     * The controller handed to the handler is fetched anew at each get(). Two handlers therefore
     * get one shared controller or two separate ones depending only on what this provider returns.
     */
    private final Provider<SubtitleTrackController> subtitleTrackControllerProvider;

    public SubtitleSessionProvider(Provider<PlayerStateHolder> storeProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<SubtitleTrackController> subtitleTrackControllerProvider) {
        this.storeProvider = storeProvider;
        this.scopeProviderProvider = scopeProviderProvider;
        this.subtitleTrackControllerProvider = subtitleTrackControllerProvider;
    }

    @Override
    public ExternallyControlledSubtitleHandler get() {
        return create(storeProvider.get(), scopeProviderProvider.get(), subtitleTrackControllerProvider.get());
    }

    public static SubtitleSessionProvider createFactory(Provider<PlayerStateHolder> storeProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<SubtitleTrackController> subtitleTrackControllerProvider) {
        return new SubtitleSessionProvider(storeProvider, scopeProviderProvider, subtitleTrackControllerProvider);
    }

    public static ExternallyControlledSubtitleHandler create(PlayerStateHolder store, ScopeProvider scopeProvider, SubtitleTrackController subtitleTrackController) {
        return new ExternallyControlledSubtitleHandler(store, scopeProvider, subtitleTrackController);
    }
}
