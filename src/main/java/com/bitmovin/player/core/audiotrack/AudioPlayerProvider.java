/*
 * Wires a DefaultAudioTrackMapper for one source from five providers. get() resolves every
 * provider once, in constructor order, and passes the results to the static create, the single
 * place that calls the mapper's constructor; createFactory only wraps this class's constructor.
 * The source id is the first argument, so each mapper is bound to whatever String the id provider
 * yields at the moment of that get().
 */
package com.bitmovin.player.core.audiotrack;

import com.bitmovin.player.core.audio.AudioTrackIdStorage;
import com.bitmovin.player.core.audio.DefaultAudioTrackMapper;
import com.bitmovin.player.core.audioquality.AudioQualitySelector;
import com.bitmovin.player.core.diagnostics.SourceEventListener;
import com.bitmovin.player.core.playback.SourceList;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DefaultAudioTrackMapper for one source on every get(); the source scope memoizes it.
 */
public final class AudioPlayerProvider implements Factory<DefaultAudioTrackMapper> {
    /**
     * Supplies the id of the source the mapper belongs to; it is read on each get(), not when this
     * factory is built.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<SourceList> sourceProviderProvider;
    private final Provider<AudioQualitySelector> audioQualityTranslatorProvider;
    private final Provider<SourceEventListener> deficiencyServiceProvider;
    /**
     * Supplies the storage handed to the mapper; whether several mappers see one storage depends
     * on this provider's scoping, since AudioTrackProvider.create() makes a new storage each time.
     */
    private final Provider<AudioTrackIdStorage> audioTrackIdStorageProvider;

    public AudioPlayerProvider(Provider<String> sourceIdProvider, Provider<SourceList> sourceProviderProvider, Provider<AudioQualitySelector> audioQualityTranslatorProvider, Provider<SourceEventListener> deficiencyServiceProvider, Provider<AudioTrackIdStorage> audioTrackIdStorageProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.sourceProviderProvider = sourceProviderProvider;
        this.audioQualityTranslatorProvider = audioQualityTranslatorProvider;
        this.deficiencyServiceProvider = deficiencyServiceProvider;
        this.audioTrackIdStorageProvider = audioTrackIdStorageProvider;
    }

    @Override
    public DefaultAudioTrackMapper get() {
        return create(sourceIdProvider.get(), sourceProviderProvider.get(), audioQualityTranslatorProvider.get(), deficiencyServiceProvider.get(), audioTrackIdStorageProvider.get());
    }

    public static AudioPlayerProvider createFactory(Provider<String> sourceIdProvider, Provider<SourceList> sourceProviderProvider, Provider<AudioQualitySelector> audioQualityTranslatorProvider, Provider<SourceEventListener> deficiencyServiceProvider, Provider<AudioTrackIdStorage> audioTrackIdStorageProvider) {
        return new AudioPlayerProvider(sourceIdProvider, sourceProviderProvider, audioQualityTranslatorProvider, deficiencyServiceProvider, audioTrackIdStorageProvider);
    }

    /**
     * Callers that already hold the five instances can build a mapper here directly, with no
     * provider lookups.
     */
    public static DefaultAudioTrackMapper create(String sourceId, SourceList sourceProvider, AudioQualitySelector audioQualityTranslator, SourceEventListener deficiencyService, AudioTrackIdStorage audioTrackIdStorage) {
        return new DefaultAudioTrackMapper(sourceId, sourceProvider, audioQualityTranslator, deficiencyService, audioTrackIdStorage);
    }
}
