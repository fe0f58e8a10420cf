/*
 * Dagger factory for SubtitleTrackSelector. get() resolves a PlayerConfig, a source id, a
 * SourceList and a LabelProvider from four providers, and create() passes them positionally to the
 * selector's constructor. Nothing is cached here, so each get() yields a new selector built from
 * the values the providers return at that moment.
 */
package com.bitmovin.player.core.subtitle;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.playback3.LabelProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SubtitleTrackSelector for one source on every get(); the source scope memoizes it.
 */
public final class SubtitleSourceProvider implements Factory<SubtitleTrackSelector> {
    private final Provider<PlayerConfig> playerConfigProvider;
    /**
     * Supplies the String handed to the selector as sourceId. Like the other three inputs, it is
     * read at each get(), not at construction.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<SourceList> sourceProviderProvider;
    private final Provider<LabelProvider> subtitleTrackLabelProviderProvider;

    public SubtitleSourceProvider(Provider<PlayerConfig> playerConfigProvider, Provider<String> sourceIdProvider, Provider<SourceList> sourceProviderProvider, Provider<LabelProvider> subtitleTrackLabelProviderProvider) {
        this.playerConfigProvider = playerConfigProvider;
        this.sourceIdProvider = sourceIdProvider;
        this.sourceProviderProvider = sourceProviderProvider;
        this.subtitleTrackLabelProviderProvider = subtitleTrackLabelProviderProvider;
    }

    @Override
    public SubtitleTrackSelector get() {
        return create(playerConfigProvider.get(), sourceIdProvider.get(), sourceProviderProvider.get(), subtitleTrackLabelProviderProvider.get());
    }

    public static SubtitleSourceProvider createFactory(Provider<PlayerConfig> playerConfigProvider, Provider<String> sourceIdProvider, Provider<SourceList> sourceProviderProvider, Provider<LabelProvider> subtitleTrackLabelProviderProvider) {
        return new SubtitleSourceProvider(playerConfigProvider, sourceIdProvider, sourceProviderProvider, subtitleTrackLabelProviderProvider);
    }

    /**
     * Takes plain instances, so code that already holds all four values can build a selector
     * without any provider.
     */
    public static SubtitleTrackSelector create(PlayerConfig playerConfig, String sourceId, SourceList sourceProvider, LabelProvider subtitleTrackLabelProvider) {
        return new SubtitleTrackSelector(playerConfig, sourceId, sourceProvider, subtitleTrackLabelProvider);
    }
}
