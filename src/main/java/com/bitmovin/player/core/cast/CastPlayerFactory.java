/*
 * Factory that builds a new CastPlaybackCoordinator on each get() from nine dependencies: state
 * holder, event emitter, source list, playlist controller, playback controls, the local player, a
 * CastSourceLoader, the remote cast player and a PrivateCastEmitter. get() resolves every provider
 * in field order and passes the values through newInstance, whose parameter order mirrors the
 * CastPlaybackCoordinator constructor. create() only wraps the providers.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.PrivateCastEmitter;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.factory.PlaylistController;
import com.bitmovin.player.core.playback.LocalPlayer;
import com.bitmovin.player.core.playback.PlaybackControls;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStateHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastPlayerFactory implements Factory {
    private final Provider<PlayerStateHolder> stateProvider;
    private final Provider<EventEmitter2> emitterProvider;
    /**
     * trackProvider supplies the SourceList, listenerProvider the PlaylistController,
     * sessionProvider the PlaybackControls, mediaProvider the LocalPlayer and controllerProvider
     * the CastSourceLoader; the names say nothing about these types.
     */
    private final Provider<SourceList> trackProvider;
    private final Provider<PlaylistController> listenerProvider;
    private final Provider<PlaybackControls> sessionProvider;
    private final Provider<LocalPlayer> mediaProvider;
    private final Provider<CastSourceLoader> controllerProvider;
    /**
     * trackProvider2 supplies the remote (cast) player, which is a different dependency from
     * trackProvider.
     */
    private final Provider<com.bitmovin.player.core.playback.CastPlayer> trackProvider2;
    /**
     * configProvider supplies the PrivateCastEmitter, which get() resolves last.
     */
    private final Provider<PrivateCastEmitter> configProvider;

    public CastPlayerFactory(Provider<PlayerStateHolder> stateProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> trackProvider, Provider<PlaylistController> listenerProvider, Provider<PlaybackControls> sessionProvider, Provider<LocalPlayer> mediaProvider, Provider<CastSourceLoader> controllerProvider, Provider<com.bitmovin.player.core.playback.CastPlayer> trackProvider2, Provider<PrivateCastEmitter> configProvider) {
        this.stateProvider = stateProvider;
        this.emitterProvider = emitterProvider;
        this.trackProvider = trackProvider;
        this.listenerProvider = listenerProvider;
        this.sessionProvider = sessionProvider;
        this.mediaProvider = mediaProvider;
        this.controllerProvider = controllerProvider;
        this.trackProvider2 = trackProvider2;
        this.configProvider = configProvider;
    }

    @Override // javax.inject.Provider
    public CastPlaybackCoordinator get() {
        // The nine provider lookups run left to right, and all of them happen on every call,
        // because this factory caches nothing.
        return newInstance(this.stateProvider.get(), this.emitterProvider.get(), this.trackProvider.get(), this.listenerProvider.get(), this.sessionProvider.get(), this.mediaProvider.get(), this.controllerProvider.get(), this.trackProvider2.get(), this.configProvider.get());
    }

    public static CastPlayerFactory create(Provider<PlayerStateHolder> stateProvider, Provider<EventEmitter2> emitterProvider, Provider<SourceList> trackProvider, Provider<PlaylistController> listenerProvider, Provider<PlaybackControls> sessionProvider, Provider<LocalPlayer> mediaProvider, Provider<CastSourceLoader> controllerProvider, Provider<com.bitmovin.player.core.playback.CastPlayer> trackProvider2, Provider<PrivateCastEmitter> configProvider) {
        return new CastPlayerFactory(stateProvider, emitterProvider, trackProvider, listenerProvider, sessionProvider, mediaProvider, controllerProvider, trackProvider2, configProvider);
    }

    /**
     * The remote player parameter carries its full package name because, inside this package, the
     * simple name CastPlayer refers to the com.bitmovin.player.core.cast.CastPlayer interface, a
     * different type; shortening it would point at the wrong type.
     */
    public static CastPlaybackCoordinator newInstance(PlayerStateHolder playerStateHolder, EventEmitter2 eventEmitter2, SourceList sourceList, PlaylistController playlistController, PlaybackControls playbackControls, LocalPlayer localPlayer, CastSourceLoader castSourceLoader, com.bitmovin.player.core.playback.CastPlayer remotePlayer, PrivateCastEmitter privateCastEmitter) {
        return new CastPlaybackCoordinator(playerStateHolder, eventEmitter2, sourceList, playlistController, playbackControls, localPlayer, castSourceLoader, remotePlayer, privateCastEmitter);
    }
}
