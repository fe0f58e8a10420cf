/*
 * Wraps two providers as a Dagger factory of SubtitleMediaSourceProvider: get() resolves a source
 * event listener and the ExoPlayer wrapper and forwards them to the static create, which only
 * calls the constructor. In the source scope the listener is that source's warning reporter and
 * the wrapper is the player scope's memoized media player.
 */
package com.bitmovin.player.core.datasource;

import com.bitmovin.player.core.diagnostics.SourceEventListener;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SubtitleMediaSourceProvider on every get(); the source scope memoizes it.
 */
public final class DataSourceHolder implements Factory<SubtitleMediaSourceProvider> {
    private final Provider<SourceEventListener> deficiencyServiceProvider;
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;

    public DataSourceHolder(Provider<SourceEventListener> deficiencyServiceProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        this.deficiencyServiceProvider = deficiencyServiceProvider;
        this.exoPlayerProvider = exoPlayerProvider;
    }

    @Override
    public SubtitleMediaSourceProvider get() {
        // Resolves the listener before the wrapper, matching the constructor's order.
        return create(deficiencyServiceProvider.get(), exoPlayerProvider.get());
    }

    public static DataSourceHolder createFactory(Provider<SourceEventListener> deficiencyServiceProvider, Provider<ExoPlayerWrapper> exoPlayerProvider) {
        return new DataSourceHolder(deficiencyServiceProvider, exoPlayerProvider);
    }

    public static SubtitleMediaSourceProvider create(SourceEventListener deficiencyService, ExoPlayerWrapper exoPlayer) {
        return new SubtitleMediaSourceProvider(deficiencyService, exoPlayer);
    }
}
