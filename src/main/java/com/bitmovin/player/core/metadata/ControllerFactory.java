package com.bitmovin.player.core.metadata;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.dash.MetadataHolder;
import com.bitmovin.player.core.diagnostics.SourceEventListener;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.runtime.TimedEventQueue;
import com.bitmovin.player.core.state.ExtendedPlayerState;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() resolves all eight providers again and builds a new PlaybackController, so no
 * controller is shared between calls.
 */
public final class ControllerFactory implements b_2 {
    private final a_2 sessionIdProvider;
    private final a_2 scopeProvider;
    private final a_2 playerStateProvider;
    private final a_2 eventEmitterProvider;
    private final a_2 playerWrapperProvider;
    private final a_2 timedEventQueueProvider;
    private final a_2 playlistConverterProvider;
    private final a_2 sourceEventListenerProvider;

    public ControllerFactory(a_2 sessionIdProvider, a_2 scopeProvider, a_2 playerStateProvider, a_2 eventEmitterProvider, a_2 playerWrapperProvider, a_2 timedEventQueueProvider, a_2 playlistConverterProvider, a_2 sourceEventListenerProvider) {
        this.sessionIdProvider = sessionIdProvider;
        this.scopeProvider = scopeProvider;
        this.playerStateProvider = playerStateProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerWrapperProvider = playerWrapperProvider;
        this.timedEventQueueProvider = timedEventQueueProvider;
        this.playlistConverterProvider = playlistConverterProvider;
        this.sourceEventListenerProvider = sourceEventListenerProvider;
    }

    @Override
    public PlaybackController get() {
        // Provider order must match the constructor's parameter order. A provider that supplies a
        // different type fails here with ClassCastException, not at wiring time.
        return create((String) this.sessionIdProvider.get(), (ScopeProvider) this.scopeProvider.get(), (ExtendedPlayerState) this.playerStateProvider.get(), (EventEmitter3) this.eventEmitterProvider.get(), (ExoPlayerWrapper) this.playerWrapperProvider.get(), (TimedEventQueue) this.timedEventQueueProvider.get(), (PlaylistConverter) this.playlistConverterProvider.get(), (SourceEventListener) this.sourceEventListenerProvider.get());
    }

    public static ControllerFactory createFactory(a_2 provider, a_2 provider2, a_2 provider3, a_2 provider4, a_2 provider5, a_2 provider6, a_2 provider7, a_2 provider8) {
        return new ControllerFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * The timed event queue must carry MetadataHolder entries. get() passes it unchecked, so the
     * element type is not verified at runtime.
     */
    public static PlaybackController create(String sessionId, ScopeProvider scopeProvider, ExtendedPlayerState playerState, EventEmitter3 eventEmitter, ExoPlayerWrapper playerWrapper, TimedEventQueue<MetadataHolder> timedEventQueue, PlaylistConverter playlistConverter, SourceEventListener sourceEventListener) {
        return new PlaybackController(sessionId, scopeProvider, playerState, eventEmitter, playerWrapper, timedEventQueue, playlistConverter, sourceEventListener);
    }
}
