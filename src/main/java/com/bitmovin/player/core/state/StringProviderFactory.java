package com.bitmovin.player.core.state;

/**
 * Builds a SourceStore2 from the source id string; a new instance per get.
 */
public final class StringProviderFactory implements k7.b_2 {
    private final l7.a_2 idProvider;

    public StringProviderFactory(l7.a_2 idProvider) {
        this.idProvider= idProvider;
    }

    @Override
    public SourceStore2 get() {
        return newInstance((String) idProvider.get());
    }

    public static StringProviderFactory create(l7.a_2 idProvider) {
        return new StringProviderFactory(idProvider);
    }

    public static SourceStore2 newInstance(String sourceId) {
        return new SourceStore2(sourceId);
    }
}
