/*
 * Adapts nineteen dependency providers into a source of DefaultPlayer instances for a Dagger
 * graph. The providers sit in one untyped array in the order given to the constructor or
 * createFactory. get() reads each one by position, casts it and passes the results to create,
 * which calls the DefaultPlayer constructor. Nothing is cached in this class, so each get() pulls
 * values again from the providers and builds another player.
 */
package com.bitmovin.player.core.player;

import android.os.Handler;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.core.ads.DefaultPlayer;
import com.bitmovin.player.core.ads2.AdContainerHolder;
import com.bitmovin.player.core.cast.CastRemoteControlApi;
import com.bitmovin.player.core.cast.CastSessionManager;
import com.bitmovin.player.core.cast.RemoteVolumeProcessingService;
import com.bitmovin.player.core.client.SynchronizedClock;
import com.bitmovin.player.core.diagnostics.ErrorReporter;
import com.bitmovin.player.core.drm.DrmSessionManagerCache;
import com.bitmovin.player.core.events.PlayerEventEmitter;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.factory.EmptyPlaylistManager;
import com.bitmovin.player.core.licensing.PermissionManager;
import com.bitmovin.player.core.playback.PlayerContext;
import com.bitmovin.player.core.playback.VolumeController;
import com.bitmovin.player.core.state.PlayerStore2;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() resolves the nineteen player-wide providers and builds a new DefaultPlayer; the graph
 * wraps this factory in DoubleCheck so one graph holds one player.
 */
public final class AdPlayerProvider implements Factory {
    /**
     * Raw Provider array, so element types are not checked when stored, only by the casts in
     * get(). It must hold at least nineteen entries, or get() throws
     * ArrayIndexOutOfBoundsException when it reaches a missing index.
     */
    private final Provider[] providers;

    /**
     * Varargs stores the array reference that is passed in without copying it, so later writes to
     * that array change what get() reads. createFactory always passes exactly nineteen, but a
     * direct caller can pass fewer and only learns of it in get().
     */
    public AdPlayerProvider(Provider... providers) {
        this.providers = providers;
    }

    /**
     * Java evaluates the arguments left to right, so the providers are called in index order, 0 to
     * 18, before the player is constructed.
     */
    @Override
    public DefaultPlayer get() {
        Provider[] p = this.providers;
        // Positions follow DefaultPlayer's constructor; a provider of the wrong type fails here with
        // ClassCastException.
        return create((PlayerConfig) p[0].get(), (Handler) p[1].get(), (PlayerEventEmitter) p[2].get(), (PlayerStore2) p[3].get(), (PlayerContext) p[4].get(), (ErrorReporter) p[5].get(), (PermissionManager) p[6].get(), (BufferApi) p[7].get(), (ExoPlayerWrapper) p[8].get(), (SynchronizedClock) p[9].get(), (VolumeController) p[10].get(), (DrmSessionManagerCache) p[11].get(), (VrApi) p[12].get(), (EmptyPlaylistManager) p[13].get(), (LowLatencyApi) p[14].get(), (AdContainerHolder) p[15].get(), (RemoteVolumeProcessingService) p[16].get(), (CastRemoteControlApi) p[17].get(), (CastSessionManager) p[18].get());
    }

    /**
     * Keeps the nineteen providers in argument order, and that order is the index order get()
     * casts against. Every parameter is a raw Provider, so swapping two arguments still compiles
     * but breaks the first get().
     */
    public static AdPlayerProvider createFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15, Provider provider16, Provider provider17, Provider provider18, Provider provider19) {
        return new AdPlayerProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19);
    }

    /**
     * Plain pass-through to the DefaultPlayer constructor in the same parameter order, for callers
     * that already hold the dependencies and need no Provider.
     */
    public static DefaultPlayer create(PlayerConfig playerConfig, Handler mainHandler, PlayerEventEmitter eventEmitter, PlayerStore2 store, PlayerContext environment, ErrorReporter errorReporter, PermissionManager permissionManager, BufferApi buffer, ExoPlayerWrapper exoPlayer, SynchronizedClock clock, VolumeController volumeController, DrmSessionManagerCache drmSessionCache, VrApi vr, EmptyPlaylistManager playlistManager, LowLatencyApi lowLatency, AdContainerHolder adContainerHolder, RemoteVolumeProcessingService remoteVolume, CastRemoteControlApi remoteControl, CastSessionManager castSessionManager) {
        return new DefaultPlayer(playerConfig, mainHandler, eventEmitter, store, environment, errorReporter, permissionManager, buffer, exoPlayer, clock, volumeController, drmSessionCache, vr, playlistManager, lowLatency, adContainerHolder, remoteVolume, remoteControl, castSessionManager);
    }
}
