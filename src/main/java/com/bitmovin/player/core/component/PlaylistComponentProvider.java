/*
 * Wraps a provider of WebVTT decoders as a Dagger factory of thumbnail parsers: get() pulls one
 * decoder from the provider and hands it to the static create, which the wiring can also call
 * directly with a plain decoder.
 */
package com.bitmovin.player.core.component;

import androidx.media3.extractor.text.webvtt.WebvttParser;
import com.bitmovin.player.core.thumbnail2.WebVttThumbnailParser;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new WebVttThumbnailParser on the given WebVTT decoder on every get(); the source scope memoizes it.
 */
public final class PlaylistComponentProvider implements Factory<WebVttThumbnailParser> {
    /**
     * Asked again on every get(), so whether two parsers share a decoder depends on whether this
     * provider is memoized.
     */
    private final Provider<WebvttParser> webVttDecoderProvider;

    public PlaylistComponentProvider(Provider<WebvttParser> webVttDecoderProvider) {
        this.webVttDecoderProvider = webVttDecoderProvider;
    }

    @Override
    public WebVttThumbnailParser get() {
        return create(webVttDecoderProvider.get());
    }

    public static PlaylistComponentProvider createFactory(Provider<WebvttParser> webVttDecoderProvider) {
        return new PlaylistComponentProvider(webVttDecoderProvider);
    }

    public static WebVttThumbnailParser create(WebvttParser webVttDecoder) {
        return new WebVttThumbnailParser(webVttDecoder);
    }
}
