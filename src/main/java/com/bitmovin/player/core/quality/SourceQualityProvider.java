/*
 * Supplies TrackVideoQualityMapper instances for a Dagger graph, each tied to one source by the id
 * its String provider returns. get() resolves the source id, the source list, a media format
 * filter and a source event listener. create then passes them to the mapper's constructor in that
 * order.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.diagnostics.SourceEventListener;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.playback3.MediaFormatFilter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new TrackVideoQualityMapper for one source on every get(); the source scope memoizes it.
 */
public final class SourceQualityProvider implements Factory<TrackVideoQualityMapper> {
    /**
     * Typed only as String, so the graph must bind the source id here. Any other String bound in
     * its place would compile and be passed on as the id.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<SourceList> sourceProviderProvider;
    private final Provider<MediaFormatFilter> mediaFormatFilterProvider;
    private final Provider<SourceEventListener> deficiencyServiceProvider;

    public SourceQualityProvider(Provider<String> sourceIdProvider, Provider<SourceList> sourceProviderProvider, Provider<MediaFormatFilter> mediaFormatFilterProvider, Provider<SourceEventListener> deficiencyServiceProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.sourceProviderProvider = sourceProviderProvider;
        this.mediaFormatFilterProvider = mediaFormatFilterProvider;
        this.deficiencyServiceProvider = deficiencyServiceProvider;
    }

    @Override
    public TrackVideoQualityMapper get() {
        // The id is read from its provider on each call, so a provider that returns different ids
        // yields mappers for different sources.
        return create(sourceIdProvider.get(), sourceProviderProvider.get(), mediaFormatFilterProvider.get(), deficiencyServiceProvider.get());
    }

    public static SourceQualityProvider createFactory(Provider<String> sourceIdProvider, Provider<SourceList> sourceProviderProvider, Provider<MediaFormatFilter> mediaFormatFilterProvider, Provider<SourceEventListener> deficiencyServiceProvider) {
        return new SourceQualityProvider(sourceIdProvider, sourceProviderProvider, mediaFormatFilterProvider, deficiencyServiceProvider);
    }

    public static TrackVideoQualityMapper create(String sourceId, SourceList sourceProvider, MediaFormatFilter mediaFormatFilter, SourceEventListener deficiencyService) {
        return new TrackVideoQualityMapper(sourceId, sourceProvider, mediaFormatFilter, deficiencyService);
    }
}
