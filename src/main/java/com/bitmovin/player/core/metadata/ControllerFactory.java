/*
 * Dagger factory for the HLS date-range controller, exposed through the HlsPlaylistTracker
 * interface. Its eight providers supply a session id string, a scope provider, extended player
 * state, an event emitter, the ExoPlayer wrapper, a timed queue of MetadataHolder items, a
 * PlaylistConverter and a source event listener. get() resolves them with unchecked casts and
 * passes them in that order to create(). Callers that already hold resolved values can also call
 * create() directly.
 */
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
 * Each get() resolves all eight providers again and builds a new HlsDateRangeController, so no
 * controller is shared between calls.
 */
public final class ControllerFactory implements Factory {
    /**
     * Must yield a String, which becomes the controller's first constructor argument.
     */
    private final Provider sessionIdProvider;
    private final Provider scopeProvider;
    private final Provider playerStateProvider;
    private final Provider eventEmitterProvider;
    private final Provider playerWrapperProvider;
    /**
     * Its raw result is cast to TimedEventQueue and passed where TimedEventQueue<MetadataHolder>
     * is expected, so the element type is not checked here.
     */
    private final Provider timedEventQueueProvider;
    private final Provider playlistConverterProvider;
    private final Provider sourceEventListenerProvider;

    public ControllerFactory(Provider sessionIdProvider, Provider scopeProvider, Provider playerStateProvider, Provider eventEmitterProvider, Provider playerWrapperProvider, Provider timedEventQueueProvider, Provider playlistConverterProvider, Provider sourceEventListenerProvider) {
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
    public HlsPlaylistTracker get() {
        return create((String) this.sessionIdProvider.get(), (ScopeProvider) this.scopeProvider.get(), (ExtendedPlayerState) this.playerStateProvider.get(), (EventEmitter3) this.eventEmitterProvider.get(), (ExoPlayerWrapper) this.playerWrapperProvider.get(), (TimedEventQueue) this.timedEventQueueProvider.get(), (PlaylistConverter) this.playlistConverterProvider.get(), (SourceEventListener) this.sourceEventListenerProvider.get());
    }

    /**
     * Arguments are positional and follow the constructor order; the providers are untyped, so a
     * swapped pair is only caught by the casts in get().
     */
    public static ControllerFactory createFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
        return new ControllerFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Callers see only the HlsPlaylistTracker interface, which is a Disposable, and not the
     * concrete controller.
     */
    public static HlsPlaylistTracker create(String sessionId, ScopeProvider scopeProvider, ExtendedPlayerState playerState, EventEmitter3 eventEmitter, ExoPlayerWrapper playerWrapper, TimedEventQueue<MetadataHolder> timedEventQueue, PlaylistConverter playlistConverter, SourceEventListener sourceEventListener) {
        return new HlsDateRangeController(sessionId, scopeProvider, playerState, eventEmitter, playerWrapper, timedEventQueue, playlistConverter, sourceEventListener);
    }
}
