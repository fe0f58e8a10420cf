/*
 * A dagger factory that builds a new SourceStore2 from the source id string its provider yields.
 */
package com.bitmovin.player.core.state;

public final class StringProviderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider idProvider;

    public StringProviderFactory(javax.inject.Provider idProvider) {
        this.idProvider= idProvider;
    }

    @Override
    public SourceStore2 get() {
        // A provider yielding a non-String value makes the cast throw ClassCastException.
        return newInstance((String) idProvider.get());
    }

    public static StringProviderFactory create(javax.inject.Provider idProvider) {
        return new StringProviderFactory(idProvider);
    }

    public static SourceStore2 newInstance(String sourceId) {
        return new SourceStore2(sourceId);
    }
}
