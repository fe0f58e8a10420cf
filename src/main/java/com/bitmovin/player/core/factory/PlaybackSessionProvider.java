package com.bitmovin.player.core.factory;

import com.bitmovin.player.core.cast.CastSourceLoader;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.LocalSourceLoader;
import com.bitmovin.player.core.playback.PlaybackControls;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.playback.SourceRegistry;
import com.bitmovin.player.core.state.PlayerStateHolder;

/**
 * Dagger factory that assembles a PlaylistSourceManager from eight dependencies. The providers are
 * stored at construction. Each get() resolves all of them, casts each result to the type the typed
 * create overload expects, and constructs a fresh manager, so nothing is cached between calls.
 */
public final class PlaybackSessionProvider implements dagger.internal.Factory {
    private final javax.inject.Provider analyticsProvider;
    private final javax.inject.Provider bufferProvider;
    private final javax.inject.Provider clockProvider;
    private final javax.inject.Provider drmProvider;
    private final javax.inject.Provider eventProvider;
    private final javax.inject.Provider renderProvider;
    private final javax.inject.Provider sourceProvider;
    private final javax.inject.Provider trackProvider;

    /**
     * Position decides the binding, not the parameter name. In order, the providers must yield a
     * PlayerStateHolder, a SourceRegistry, a SourceList, an EventEmitter2, a LocalSourceLoader, a
     * CastSourceLoader and then two PlaybackControls. Because the providers are raw, a wrong order
     * shows up only as a ClassCastException inside get().
     */
    public PlaybackSessionProvider(javax.inject.Provider sourceProvider, javax.inject.Provider trackProvider, javax.inject.Provider renderProvider, javax.inject.Provider clockProvider, javax.inject.Provider bufferProvider, javax.inject.Provider drmProvider, javax.inject.Provider eventProvider, javax.inject.Provider analyticsProvider) {
        this.sourceProvider = sourceProvider;
        this.trackProvider = trackProvider;
        this.renderProvider = renderProvider;
        this.clockProvider = clockProvider;
        this.bufferProvider = bufferProvider;
        this.drmProvider = drmProvider;
        this.eventProvider = eventProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static PlaybackSessionProvider create(javax.inject.Provider sourceProvider, javax.inject.Provider trackProvider, javax.inject.Provider renderProvider, javax.inject.Provider clockProvider, javax.inject.Provider bufferProvider, javax.inject.Provider drmProvider, javax.inject.Provider eventProvider, javax.inject.Provider analyticsProvider) {
        return new PlaybackSessionProvider(sourceProvider, trackProvider, renderProvider, clockProvider, bufferProvider, drmProvider, eventProvider, analyticsProvider);
    }

    /**
     * Both PlaybackControls parameters share one type, so only their order tells them apart.
     * Swapping them still compiles but changes which instance lands in each slot of the manager.
     */
    public static PlaylistSourceManager create(PlayerStateHolder playerStateHolder, SourceRegistry sourceRegistry, SourceList sourceList, EventEmitter2 eventEmitter2, LocalSourceLoader bufferComponent, CastSourceLoader castSourceLoader, PlaybackControls playbackControls, PlaybackControls playbackControls2) {
        return new PlaylistSourceManager(playerStateHolder, sourceRegistry, sourceList, eventEmitter2, bufferComponent, castSourceLoader, playbackControls, playbackControls2);
    }

    @Override
    public PlaylistSourceManager get() {
        // The eventProvider result fills the first PlaybackControls slot and the analyticsProvider
        // result fills the second.
        return create((PlayerStateHolder) this.sourceProvider.get(), (SourceRegistry) this.trackProvider.get(), (SourceList) this.renderProvider.get(), (EventEmitter2) this.clockProvider.get(), (LocalSourceLoader) this.bufferProvider.get(), (CastSourceLoader) this.drmProvider.get(), (PlaybackControls) this.eventProvider.get(), (PlaybackControls) this.analyticsProvider.get());
    }
}
