/*
 * Wraps three providers as a Dagger factory of WebVTT thumbnail track parsers: get() asks each
 * provider for one instance, loader first, then parser, then listener, and passes them to the
 * static create, which only calls the constructor. createFactory lets the wiring build this
 * factory from providers alone, and neither it nor the constructor resolves any of them.
 */
package com.bitmovin.player.core.component;

import com.bitmovin.player.core.diagnostics.SourceEventListener;
import com.bitmovin.player.core.parser.ThumbnailDataParser;
import com.bitmovin.player.core.thumbnail.ThumbnailStreamSource;
import com.bitmovin.player.core.thumbnail2.WebVttThumbnailTrackParser;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new WebVttThumbnailTrackParser on every get(); the source scope memoizes it.
 */
public final class SourceComponentFactory implements Factory<WebVttThumbnailTrackParser> {
    /**
     * The three provider fields are only stored in the constructor and read in get(), so building
     * this factory creates none of the dependencies.
     */
    private final Provider<ThumbnailStreamSource> loaderProvider;
    private final Provider<ThumbnailDataParser> webVttThumbnailParserProvider;
    private final Provider<SourceEventListener> deficiencyServiceProvider;

    public SourceComponentFactory(Provider<ThumbnailStreamSource> loaderProvider, Provider<ThumbnailDataParser> webVttThumbnailParserProvider, Provider<SourceEventListener> deficiencyServiceProvider) {
        this.loaderProvider = loaderProvider;
        this.webVttThumbnailParserProvider = webVttThumbnailParserProvider;
        this.deficiencyServiceProvider = deficiencyServiceProvider;
    }

    @Override
    public WebVttThumbnailTrackParser get() {
        return create(loaderProvider.get(), webVttThumbnailParserProvider.get(), deficiencyServiceProvider.get());
    }

    public static SourceComponentFactory createFactory(Provider<ThumbnailStreamSource> loaderProvider, Provider<ThumbnailDataParser> webVttThumbnailParserProvider, Provider<SourceEventListener> deficiencyServiceProvider) {
        return new SourceComponentFactory(loaderProvider, webVttThumbnailParserProvider, deficiencyServiceProvider);
    }

    /**
     * Can be called with instances directly, which bypasses the providers entirely.
     */
    public static WebVttThumbnailTrackParser create(ThumbnailStreamSource loader, ThumbnailDataParser webVttThumbnailParser, SourceEventListener deficiencyService) {
        return new WebVttThumbnailTrackParser(loader, webVttThumbnailParser, deficiencyService);
    }
}
