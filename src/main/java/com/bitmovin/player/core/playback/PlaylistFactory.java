package com.bitmovin.player.core.playback;

import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.core.factory.PlaylistController;
import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import java.util.Arrays;
import javax.inject.Provider;

/**
 * Builds the playlist scope's PlaylistPlayerApi on every get(); the playlist scope memoizes it.
 * get() also builds the playlist's services that work on their own once built (impressions,
 * playlist transitions, settings, the playback state controller, seeking, buffer targets,
 * metadata, session tracking, playback quality, subtitles, the time translator and the start
 * offset), which the API keeps and disposes with itself. The playlist config, the event emitter and
 * the source registry reach the API through the services built from them; the player-wide cast
 * services (remote control, cast source loader, cast coordinator, remote track processors) belong
 * to the player scope and are not resolved here.
 */
public final class PlaylistFactory implements Factory<PlayerApi> {
    private final Provider<PlayerStateHolder> storeProvider;
    private final Provider<SourceList> sourceListProvider;
    private final Provider<LocalSourceLoader> localSourceLoaderProvider;
    private final Provider<LocalPlayback> localPlaybackProvider;
    private final Provider<PlaylistController> playlistControllerProvider;
    private final Provider<BufferApi> bufferApiProvider;
    private final Provider<CastPlayer> castPlayerProvider;
    /**
     * Holds the services untyped and in createFactory's order. The API only disposes them and
     * never reads them.
     */
    private final Provider<?>[] serviceProviders;

    public PlaylistFactory(Provider<PlayerStateHolder> storeProvider, Provider<SourceList> sourceListProvider, Provider<LocalSourceLoader> localSourceLoaderProvider, Provider<LocalPlayback> localPlaybackProvider, Provider<PlaylistController> playlistControllerProvider, Provider<BufferApi> bufferApiProvider, Provider<CastPlayer> castPlayerProvider, Provider<?>... serviceProviders) {
        this.storeProvider = storeProvider;
        this.sourceListProvider = sourceListProvider;
        this.localSourceLoaderProvider = localSourceLoaderProvider;
        this.localPlaybackProvider = localPlaybackProvider;
        this.playlistControllerProvider = playlistControllerProvider;
        this.bufferApiProvider = bufferApiProvider;
        this.castPlayerProvider = castPlayerProvider;
        this.serviceProviders = serviceProviders;
    }

    @Override
    public PlayerApi get() {
        // The services are resolved first, in array order, before the core dependencies. This
        // matters only for providers whose resolution has side effects.
        Object[] services = new Object[serviceProviders.length];
        for (int i = 0; i < services.length; i++) {
            services[i] = serviceProviders[i].get();
        }
        return create(storeProvider.get(), sourceListProvider.get(), localSourceLoaderProvider.get(), localPlaybackProvider.get(), playlistControllerProvider.get(), bufferApiProvider.get(), castPlayerProvider.get(), services);
    }

    /**
     * Arguments are positional. The twelve providers after castPlayerProvider become
     * serviceProviders in this order, so a new service must be added both here and in the call
     * below. Providers not passed on are never resolved.
     */
    public static PlaylistFactory createFactory(Provider playlistConfigProvider, Provider storeProvider, Provider eventEmitterProvider, Provider sourceRegistryProvider, Provider sourceListProvider, Provider localSourceLoaderProvider, Provider localPlaybackProvider, Provider impressionServiceProvider, Provider playlistTransitionTrackerProvider, Provider settingsProvider, Provider playbackStateControllerProvider, Provider seekControllerProvider, Provider playlistControllerProvider, Provider bufferApiProvider, Provider bufferTargetServiceProvider, Provider metadataServiceProvider, Provider playbackSessionTrackerProvider, Provider playbackQualityTranslatorProvider, Provider subtitleHandlerProvider, Provider timeTranslatorProvider, Provider startOffsetServiceProvider, Provider remoteControlProvider, Provider castSourceLoaderProvider, Provider castPlayerProvider, Provider castCoordinatorProvider, Provider remoteSubtitleProcessorProvider, Provider remoteAudioProcessorProvider) {
        return new PlaylistFactory(storeProvider, sourceListProvider, localSourceLoaderProvider, localPlaybackProvider, playlistControllerProvider, bufferApiProvider, castPlayerProvider, impressionServiceProvider, playlistTransitionTrackerProvider, settingsProvider, playbackStateControllerProvider, seekControllerProvider, bufferTargetServiceProvider, metadataServiceProvider, playbackSessionTrackerProvider, playbackQualityTranslatorProvider, subtitleHandlerProvider, timeTranslatorProvider, startOffsetServiceProvider);
    }

    public static PlayerApi create(PlayerStateHolder store, SourceList sourceList, LocalSourceLoader localSourceLoader, LocalPlayback localPlayback, PlaylistController playlistController, BufferApi bufferApi, CastPlayer castPlayer, Object... services) {
        // Arrays.asList gives a fixed-size list backed by the array. The API disposes those
        // entries that implement Disposable.
        return new PlaylistPlayerApi(store, sourceList, localSourceLoader, localPlayback, playlistController, bufferApi, castPlayer, Arrays.asList(services));
    }
}
