/*
 * Dagger factory: four providers stored at construction are resolved anew on every get() and
 * passed to the static create, which constructs the parser with them in the same order. The field
 * names pair with types as follows: loaderProvider supplies the ThumbnailStreamSource,
 * deficiencyServiceProvider the SourceEventListener and hlsManifestParserProvider the
 * HeaderSource.
 */
package com.bitmovin.player.core.image;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.diagnostics.SourceEventListener;
import com.bitmovin.player.core.runtime.HeaderSource;
import com.bitmovin.player.core.thumbnail.ThumbnailStreamSource;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ImageMediaPlaylistParser for a source's HLS image streams on every get(); the source scope memoizes it.
 */
public final class ImageTimeProvider implements Factory<ImageMediaPlaylistParser> {
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<ThumbnailStreamSource> loaderProvider;
    private final Provider<SourceEventListener> deficiencyServiceProvider;
    private final Provider<HeaderSource> hlsManifestParserProvider;

    public ImageTimeProvider(Provider<ScopeProvider> scopeProviderProvider, Provider<ThumbnailStreamSource> loaderProvider, Provider<SourceEventListener> deficiencyServiceProvider, Provider<HeaderSource> hlsManifestParserProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.loaderProvider = loaderProvider;
        this.deficiencyServiceProvider = deficiencyServiceProvider;
        this.hlsManifestParserProvider = hlsManifestParserProvider;
    }

    @Override
    public ImageMediaPlaylistParser get() {
        // Argument order is scope provider, loader, deficiency service, manifest parser, matching
        // create and the parser's constructor; all four types differ, so a swap fails to compile.
        return create(scopeProviderProvider.get(), loaderProvider.get(), deficiencyServiceProvider.get(), hlsManifestParserProvider.get());
    }

    /**
     * Builds the factory itself from the same four providers, in the same order as the
     * constructor.
     */
    public static ImageTimeProvider createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<ThumbnailStreamSource> loaderProvider, Provider<SourceEventListener> deficiencyServiceProvider, Provider<HeaderSource> hlsManifestParserProvider) {
        return new ImageTimeProvider(scopeProviderProvider, loaderProvider, deficiencyServiceProvider, hlsManifestParserProvider);
    }

    public static ImageMediaPlaylistParser create(ScopeProvider scopeProvider, ThumbnailStreamSource loader, SourceEventListener deficiencyService, HeaderSource hlsManifestParser) {
        return new ImageMediaPlaylistParser(scopeProvider, loader, deficiencyService, hlsManifestParser);
    }
}
