/*
 * Dagger factory that builds PlaybackControls from a PlaybackController and a TimeService. get
 * pulls one instance from each injected Provider, controller first, and hands both to
 * provideController, which delegates to PlaylistFactory.Companion.bindPlaybackService.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.playback.PlaybackController;
import com.bitmovin.player.core.playback.PlaybackControls;
import com.bitmovin.player.core.time.TimeService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ControllerProvider implements Factory<PlaybackControls> {
    private final Provider<PlaybackController> playbackProvider;
    private final Provider<TimeService> timeServiceProvider;

    public ControllerProvider(Provider<PlaybackController> provider, Provider<TimeService> provider2) {
        this.playbackProvider = provider;
        this.timeServiceProvider = provider2;
    }

    @Override
    public PlaybackControls get() {
        return provideController(this.playbackProvider.get(), this.timeServiceProvider.get());
    }

    public static ControllerProvider create(Provider<PlaybackController> provider, Provider<TimeService> provider2) {
        return new ControllerProvider(provider, provider2);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if bindPlaybackService returns null,
     * so callers never receive a null PlaybackControls; the cast narrows its result to the
     * declared type.
     */
    public static PlaybackControls provideController(PlaybackController playback, TimeService time) {
        return (PlaybackControls) Preconditions.checkNotNullFromProvides(PlaylistFactory.Companion.bindPlaybackService(playback, time));
    }
}
