/*
 * Dagger factory that returns the RemoteSelectedAudioTrackProcessor from CoreComponents.getLocale.
 * get() goes through the static extractLocale on each call, with no caching.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.audio.RemoteSelectedAudioTrackProcessor;

public final class LocaleProvider implements dagger.internal.Factory {
    private final CoreComponents component;

    public LocaleProvider(CoreComponents coreComponents) {
        this.component = coreComponents;
    }

    public static RemoteSelectedAudioTrackProcessor extractLocale(CoreComponents coreComponents) {
        return coreComponents.getLocale();
    }

    public static LocaleProvider create(CoreComponents coreComponents) {
        return new LocaleProvider(coreComponents);
    }

    @Override
    public RemoteSelectedAudioTrackProcessor get() {
        return extractLocale(this.component);
    }
}
