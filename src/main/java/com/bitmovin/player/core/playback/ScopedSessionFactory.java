/*
 * Dagger factory that builds a PlaybackController from eight dependencies: a ScopeProvider,
 * PlayerStateHolder, EventEmitter2, PlayerContext, ExoPlayerWrapper, SourceList, Seeker and
 * VolumeListener. get() resolves every provider again and delegates to the static create. create
 * passes the values unchanged and in the same order to the controller's constructor. fromProviders
 * only wraps the constructor.
 */
package com.bitmovin.player.core.playback;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.time.VolumeListener;
import com.bitmovin.player.core.state.PlayerStateHolder;

/**
 * Produces a PlaybackController and keeps no state besides the eight providers.
 */
public final class ScopedSessionFactory implements dagger.internal.Factory<PlaybackController> {
    private final javax.inject.Provider<ScopeProvider> scopeProvider;
    private final javax.inject.Provider<PlayerStateHolder> playerStateHolder;
    private final javax.inject.Provider<EventEmitter2> eventEmitter;
    private final javax.inject.Provider<PlayerContext> playerContext;
    private final javax.inject.Provider<ExoPlayerWrapper> exoPlayerWrapper;
    /**
     * SourceList, declared in this package, offers lookup of the active source, the default
     * source, sources matched by id, and the full list.
     */
    private final javax.inject.Provider<SourceList> sourceList;
    private final javax.inject.Provider<Seeker> seeker;
    private final javax.inject.Provider<VolumeListener> volumeListener;

    /**
     * Only stores the providers, so constructing the factory resolves nothing.
     */
    public ScopedSessionFactory(javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<PlayerStateHolder> playerStateHolder, javax.inject.Provider<EventEmitter2> eventEmitter, javax.inject.Provider<PlayerContext> playerContext, javax.inject.Provider<ExoPlayerWrapper> exoPlayerWrapper, javax.inject.Provider<SourceList> sourceList, javax.inject.Provider<Seeker> seeker, javax.inject.Provider<VolumeListener> volumeListener) {
        this.scopeProvider = scopeProvider;
        this.playerStateHolder = playerStateHolder;
        this.eventEmitter = eventEmitter;
        this.playerContext = playerContext;
        this.exoPlayerWrapper = exoPlayerWrapper;
        this.sourceList = sourceList;
        this.seeker = seeker;
        this.volumeListener = volumeListener;
    }

    @Override // javax.inject.Provider
    public PlaybackController get() {
        // Providers are called left to right in field order. One that throws stops the rest and no
        // controller is built, and every successful call yields a new controller.
        return create(this.scopeProvider.get(), this.playerStateHolder.get(), this.eventEmitter.get(), this.playerContext.get(), this.exoPlayerWrapper.get(), this.sourceList.get(), this.seeker.get(), this.volumeListener.get());
    }

    public static ScopedSessionFactory fromProviders(javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<PlayerStateHolder> playerStateHolder, javax.inject.Provider<EventEmitter2> eventEmitter, javax.inject.Provider<PlayerContext> playerContext, javax.inject.Provider<ExoPlayerWrapper> exoPlayerWrapper, javax.inject.Provider<SourceList> sourceList, javax.inject.Provider<Seeker> seeker, javax.inject.Provider<VolumeListener> volumeListener) {
        return new ScopedSessionFactory(scopeProvider, playerStateHolder, eventEmitter, playerContext, exoPlayerWrapper, sourceList, seeker, volumeListener);
    }

    /**
     * Builds from values already resolved, with no null checks. The argument order must match
     * PlaybackController's constructor.
     */
    public static PlaybackController create(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, EventEmitter2 eventEmitter2, PlayerContext playerContext, ExoPlayerWrapper exoPlayerWrapper, SourceList sourceList, Seeker seeker, VolumeListener volumeListener) {
        return new PlaybackController(scopeProvider, playerStateHolder, eventEmitter2, playerContext, exoPlayerWrapper, sourceList, seeker, volumeListener);
    }
}
