package com.bitmovin.player.core.exoplayer;

import android.content.Context;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.abr.CodecAwareTrackSelector;
import com.bitmovin.player.core.datasource2.SlidingBandwidthMeter;
import com.bitmovin.player.core.state.PlayerStore2;
import com.bitmovin.player.core.tracking.PeriodIndexTracker;

/**
 * Builds a new DefaultBitmovinExoPlayer on every get(), and nothing is cached here.
 */
public final class PlaybackEngineFactory implements k7.b_2 {
    private final l7.a_2 context;
    private final l7.a_2 settings;
    private final l7.a_2 scopeProvider;
    private final l7.a_2 analyticsConfig;
    private final l7.a_2 eventHandler;
    private final l7.a_2 sourceManager;
    private final l7.a_2 streamTracker;
    private final l7.a_2 errorPolicy;

    /**
     * Providers are used by position, not by field name. get() casts them in order to Context,
     * PlayerStore2, ScopeProvider, CodecAwareTrackSelector, ExoLoadControl, PeriodIndexTracker,
     * SlidingBandwidthMeter and ExoPlayerConfig, so create() callers must keep that order.
     */
    public PlaybackEngineFactory(l7.a_2 provider, l7.a_2 provider2, l7.a_2 provider3, l7.a_2 provider4, l7.a_2 provider5, l7.a_2 provider6, l7.a_2 provider7, l7.a_2 provider8) {
        this.context = provider;
        this.settings = provider2;
        this.scopeProvider = provider3;
        this.analyticsConfig = provider4;
        this.eventHandler = provider5;
        this.sourceManager = provider6;
        this.streamTracker = provider7;
        this.errorPolicy = provider8;
    }

    @Override
    public DefaultBitmovinExoPlayer get() {
        // A provider that yields the wrong type fails here with ClassCastException, not at
        // construction.
        return newInstance((Context)context.get(), (PlayerStore2)settings.get(), (ScopeProvider)scopeProvider.get(), (CodecAwareTrackSelector)analyticsConfig.get(), (ExoLoadControl)eventHandler.get(), (PeriodIndexTracker)sourceManager.get(), (SlidingBandwidthMeter)streamTracker.get(), (ExoPlayerConfig)errorPolicy.get());
    }

    public static PlaybackEngineFactory create(l7.a_2 provider, l7.a_2 provider2, l7.a_2 provider3, l7.a_2 provider4, l7.a_2 provider5, l7.a_2 provider6, l7.a_2 provider7, l7.a_2 provider8) {
        return new PlaybackEngineFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    public static DefaultBitmovinExoPlayer newInstance(Context context, PlayerStore2 playerStore, ScopeProvider scope, CodecAwareTrackSelector trackSelector, ExoLoadControl loadControl, PeriodIndexTracker periodIndexTracker, SlidingBandwidthMeter bandwidthMeter, ExoPlayerConfig config) {
        return new DefaultBitmovinExoPlayer(context, playerStore, scope, trackSelector, loadControl, periodIndexTracker, bandwidthMeter, config);
    }
}
