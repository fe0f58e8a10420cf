package com.bitmovin.player.core.playback;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.time.VolumeListener;
import com.bitmovin.player.core.state.PlayerStateHolder;

/**
 * Builds a PlaybackController from eight providers and resolves them all on each get. The result
 * is a new controller unless the binding is scoped elsewhere.
 */
public final class ScopedSessionFactory implements k7.Factory<PlaybackController> {
    private final l7.Provider<ScopeProvider> scopeProvider;
    private final l7.Provider<PlayerStateHolder> playerStateHolder;
    private final l7.Provider<EventEmitter2> eventEmitter;
    private final l7.Provider<PlayerContext> playerContext;
    private final l7.Provider<ExoPlayerWrapper> exoPlayerWrapper;
    private final l7.Provider<SourceList> sourceList;
    private final l7.Provider<Seeker> seeker;
    private final l7.Provider<VolumeListener> volumeListener;

    public ScopedSessionFactory(l7.Provider<ScopeProvider> scopeProvider, l7.Provider<PlayerStateHolder> playerStateHolder, l7.Provider<EventEmitter2> eventEmitter, l7.Provider<PlayerContext> playerContext, l7.Provider<ExoPlayerWrapper> exoPlayerWrapper, l7.Provider<SourceList> sourceList, l7.Provider<Seeker> seeker, l7.Provider<VolumeListener> volumeListener) {
        this.scopeProvider = scopeProvider;
        this.playerStateHolder = playerStateHolder;
        this.eventEmitter = eventEmitter;
        this.playerContext = playerContext;
        this.exoPlayerWrapper = exoPlayerWrapper;
        this.sourceList = sourceList;
        this.seeker = seeker;
        this.volumeListener = volumeListener;
    }

    @Override // l7.Provider
    public PlaybackController get() {
        // All eight dependencies are resolved eagerly. The order must match the PlaybackController
        // constructor.
        return create(this.scopeProvider.get(), this.playerStateHolder.get(), this.eventEmitter.get(), this.playerContext.get(), this.exoPlayerWrapper.get(), this.sourceList.get(), this.seeker.get(), this.volumeListener.get());
    }

    /**
     * Only wraps the providers. Resolution is deferred until get.
     */
    public static ScopedSessionFactory fromProviders(l7.Provider<ScopeProvider> scopeProvider, l7.Provider<PlayerStateHolder> playerStateHolder, l7.Provider<EventEmitter2> eventEmitter, l7.Provider<PlayerContext> playerContext, l7.Provider<ExoPlayerWrapper> exoPlayerWrapper, l7.Provider<SourceList> sourceList, l7.Provider<Seeker> seeker, l7.Provider<VolumeListener> volumeListener) {
        return new ScopedSessionFactory(scopeProvider, playerStateHolder, eventEmitter, playerContext, exoPlayerWrapper, sourceList, seeker, volumeListener);
    }

    /**
     * Direct construction for callers that already hold the dependencies. The parameter order
     * mirrors PlaybackController exactly.
     */
    public static PlaybackController create(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, EventEmitter2 eventEmitter2, PlayerContext playerContext, ExoPlayerWrapper exoPlayerWrapper, SourceList sourceList, Seeker seeker, VolumeListener volumeListener) {
        return new PlaybackController(scopeProvider, playerStateHolder, eventEmitter2, playerContext, exoPlayerWrapper, sourceList, seeker, volumeListener);
    }
}
