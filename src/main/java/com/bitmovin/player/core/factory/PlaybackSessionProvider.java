package com.bitmovin.player.core.factory;

import com.bitmovin.player.core.cast.CastSourceLoader;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.playback.BufferComponent;
import com.bitmovin.player.core.playback.PlaybackControls;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.playback.SourceRegistry;
import com.bitmovin.player.core.state.PlayerStateHolder;

/**
 * Assembles a PlaylistSourceManager from eight injected suppliers. Each supplier is used by
 * position, not by field name: sourceProvider supplies the PlayerStateHolder, trackProvider the
 * SourceRegistry, and so on, in constructor order.
 */
public final class PlaybackSessionProvider implements k7.b_2 {
    private final l7.a_2 analyticsProvider;
    private final l7.a_2 bufferProvider;
    private final l7.a_2 clockProvider;
    private final l7.a_2 drmProvider;
    private final l7.a_2 eventProvider;
    private final l7.a_2 renderProvider;
    private final l7.a_2 sourceProvider;
    private final l7.a_2 trackProvider;

    public PlaybackSessionProvider(l7.a_2 sourceProvider, l7.a_2 trackProvider, l7.a_2 renderProvider, l7.a_2 clockProvider, l7.a_2 bufferProvider, l7.a_2 drmProvider, l7.a_2 eventProvider, l7.a_2 analyticsProvider) {
        this.sourceProvider = sourceProvider;
        this.trackProvider = trackProvider;
        this.renderProvider = renderProvider;
        this.clockProvider = clockProvider;
        this.bufferProvider = bufferProvider;
        this.drmProvider = drmProvider;
        this.eventProvider = eventProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static PlaybackSessionProvider create(l7.a_2 sourceProvider, l7.a_2 trackProvider, l7.a_2 renderProvider, l7.a_2 clockProvider, l7.a_2 bufferProvider, l7.a_2 drmProvider, l7.a_2 eventProvider, l7.a_2 analyticsProvider) {
        return new PlaybackSessionProvider(sourceProvider, trackProvider, renderProvider, clockProvider, bufferProvider, drmProvider, eventProvider, analyticsProvider);
    }

    /**
     * Arguments go straight through in the same order. Both PlaybackControls parameters share one
     * type, so swapping them still compiles and gives no error.
     */
    public static PlaylistSourceManager create(PlayerStateHolder playerStateHolder, SourceRegistry sourceRegistry, SourceList sourceList, EventEmitter2 eventEmitter2, BufferComponent bufferComponent, CastSourceLoader castSourceLoader, PlaybackControls playbackControls, PlaybackControls playbackControls2) {
        return new PlaylistSourceManager(playerStateHolder, sourceRegistry, sourceList, eventEmitter2, bufferComponent, castSourceLoader, playbackControls, playbackControls2);
    }

    /**
     * Builds a new manager on every call. The casts follow argument position, so reordering the
     * constructor parameters breaks the mapping, and the mistake only shows up at runtime as a
     * ClassCastException.
     */
    @Override
    public PlaylistSourceManager get() {
        return create((PlayerStateHolder) this.sourceProvider.get(), (SourceRegistry) this.trackProvider.get(), (SourceList) this.renderProvider.get(), (EventEmitter2) this.clockProvider.get(), (BufferComponent) this.bufferProvider.get(), (CastSourceLoader) this.drmProvider.get(), (PlaybackControls) this.eventProvider.get(), (PlaybackControls) this.analyticsProvider.get());
    }
}
