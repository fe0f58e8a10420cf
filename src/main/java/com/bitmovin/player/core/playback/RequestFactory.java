/*
 * Dagger factory for the local source loader. get() resolves the source list, track selector,
 * parameters factory and ExoPlayer wrapper providers, in that order. It passes them to the static
 * create, which returns an ExoPlayerSourceLoader behind the LocalSourceLoader type. Only these
 * four providers are stored, even though createFactory takes seven.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.abr.CodecAwareTrackSelector;
import com.bitmovin.player.core.abr.TrackSelectionParametersFactory;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ExoPlayerSourceLoader on every get(); the playlist scope memoizes it. The event
 * emitter, context and player config reach the loader through each source's own media source
 * provider, so get() does not resolve them.
 */
public final class RequestFactory implements Factory<LocalSourceLoader> {
    private final Provider<SourceList> sourceListProvider;
    private final Provider<CodecAwareTrackSelector> trackSelectorProvider;
    private final Provider<TrackSelectionParametersFactory> parametersFactoryProvider;
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;

    public RequestFactory(Provider<SourceList> sourceListProvider, Provider<CodecAwareTrackSelector> trackSelectorProvider, Provider<TrackSelectionParametersFactory> parametersFactoryProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        this.sourceListProvider = sourceListProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.parametersFactoryProvider = parametersFactoryProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    @Override
    public LocalSourceLoader get() {
        // All four providers are asked again on every call, so whether two loaders share a track
        // selector or player wrapper depends on how those providers are scoped.
        return create(sourceListProvider.get(), trackSelectorProvider.get(), parametersFactoryProvider.get(), exoPlayerProvider.get());
    }

    /**
     * Accepts seven providers but keeps only the last four, in their given order. The event
     * emitter, context and player config providers are dropped here and never stored.
     */
    public static RequestFactory createFactory(Provider eventEmitterProvider, Provider contextProvider, Provider playerConfigProvider, Provider sourceListProvider, Provider trackSelectorProvider, Provider parametersFactoryProvider, Provider exoPlayerProvider) {
        return new RequestFactory(sourceListProvider, trackSelectorProvider, parametersFactoryProvider, exoPlayerProvider);
    }

    /**
     * Builds the concrete ExoPlayerSourceLoader, while callers see only the LocalSourceLoader
     * interface.
     */
    public static LocalSourceLoader create(SourceList sourceList, CodecAwareTrackSelector trackSelector, TrackSelectionParametersFactory parametersFactory, ExoPlayerWrapper exoPlayer) {
        return new ExoPlayerSourceLoader(sourceList, trackSelector, parametersFactory, exoPlayer);
    }
}
