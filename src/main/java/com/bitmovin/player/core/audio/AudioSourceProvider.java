/*
 * Implements Dagger's Factory for the AudioQualityProvider of the audioquality package, which is a
 * different class from the factory of that name in this package. get() resolves the source id, the
 * source list, the media format filter and the source event listener, and the static create passes
 * them to that class's constructor. Each get() builds a new instance, and createFactory builds the
 * factory without resolving anything.
 */
package com.bitmovin.player.core.audio;

import com.bitmovin.player.core.audioquality.AudioQualityProvider;
import com.bitmovin.player.core.diagnostics.SourceEventListener;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.playback3.MediaFormatFilter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AudioQualityProvider (the audio quality selector) for one source on every get(); the source scope memoizes it.
 */
public final class AudioSourceProvider implements Factory<AudioQualityProvider> {
    /**
     * Despite their names, sourceProviderProvider delivers a SourceList and
     * deficiencyServiceProvider delivers a SourceEventListener, as the types show.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<SourceList> sourceProviderProvider;
    private final Provider<MediaFormatFilter> mediaFormatFilterProvider;
    private final Provider<SourceEventListener> deficiencyServiceProvider;

    public AudioSourceProvider(Provider<String> sourceIdProvider, Provider<SourceList> sourceProviderProvider, Provider<MediaFormatFilter> mediaFormatFilterProvider, Provider<SourceEventListener> deficiencyServiceProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.sourceProviderProvider = sourceProviderProvider;
        this.mediaFormatFilterProvider = mediaFormatFilterProvider;
        this.deficiencyServiceProvider = deficiencyServiceProvider;
    }

    @Override
    public AudioQualityProvider get() {
        return create(sourceIdProvider.get(), sourceProviderProvider.get(), mediaFormatFilterProvider.get(), deficiencyServiceProvider.get());
    }

    public static AudioSourceProvider createFactory(Provider<String> sourceIdProvider, Provider<SourceList> sourceProviderProvider, Provider<MediaFormatFilter> mediaFormatFilterProvider, Provider<SourceEventListener> deficiencyServiceProvider) {
        return new AudioSourceProvider(sourceIdProvider, sourceProviderProvider, mediaFormatFilterProvider, deficiencyServiceProvider);
    }

    /**
     * The source id is passed on as given; no empty or unknown id is checked here.
     */
    public static AudioQualityProvider create(String sourceId, SourceList sourceProvider, MediaFormatFilter mediaFormatFilter, SourceEventListener deficiencyService) {
        return new AudioQualityProvider(sourceId, sourceProvider, mediaFormatFilter, deficiencyService);
    }
}
