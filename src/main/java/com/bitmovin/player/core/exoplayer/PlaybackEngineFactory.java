/*
 * A Dagger factory that builds a DefaultBitmovinExoPlayer from eight injected providers. get()
 * reads each provider once, casts each result to the matching constructor parameter type, and
 * hands the values to newInstance, which only calls the constructor. create() and the constructor
 * keep the providers in the same positional order, and get() relies on that order to line each
 * provider up with its argument.
 */
package com.bitmovin.player.core.exoplayer;

import android.content.Context;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.abr.CodecAwareTrackSelector;
import com.bitmovin.player.core.datasource2.SlidingBandwidthMeter;
import com.bitmovin.player.core.state.PlayerStore2;
import com.bitmovin.player.core.tracking.PeriodIndexTracker;

public final class PlaybackEngineFactory implements dagger.internal.Factory {
    /**
     * The raw providers map to arguments as follows: context gives the Context, settings the
     * PlayerStore2, scopeProvider the ScopeProvider, analyticsConfig the CodecAwareTrackSelector,
     * eventHandler the ExoLoadControl, sourceManager the PeriodIndexTracker, streamTracker the
     * SlidingBandwidthMeter and errorPolicy the ExoPlayerConfig.
     */
    private final javax.inject.Provider context;
    private final javax.inject.Provider settings;
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider analyticsConfig;
    private final javax.inject.Provider eventHandler;
    private final javax.inject.Provider sourceManager;
    private final javax.inject.Provider streamTracker;
    private final javax.inject.Provider errorPolicy;

    /**
     * Arguments are stored strictly by position, so swapping two providers here changes which cast
     * in get() each result meets.
     */
    public PlaybackEngineFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7, javax.inject.Provider provider8) {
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
        // Each call asks all eight providers for a value and constructs a new player, with no
        // caching here. The casts are unchecked at compile time, so a provider yielding the wrong
        // type throws ClassCastException at this line.
        return newInstance((Context)context.get(), (PlayerStore2)settings.get(), (ScopeProvider)scopeProvider.get(), (CodecAwareTrackSelector)analyticsConfig.get(), (ExoLoadControl)eventHandler.get(), (PeriodIndexTracker)sourceManager.get(), (SlidingBandwidthMeter)streamTracker.get(), (ExoPlayerConfig)errorPolicy.get());
    }

    public static PlaybackEngineFactory create(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7, javax.inject.Provider provider8) {
        return new PlaybackEngineFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Builds the player directly from ready values, skipping the providers entirely.
     */
    public static DefaultBitmovinExoPlayer newInstance(Context context, PlayerStore2 playerStore, ScopeProvider scope, CodecAwareTrackSelector trackSelector, ExoLoadControl loadControl, PeriodIndexTracker periodIndexTracker, SlidingBandwidthMeter bandwidthMeter, ExoPlayerConfig config) {
        return new DefaultBitmovinExoPlayer(context, playerStore, scope, trackSelector, loadControl, periodIndexTracker, bandwidthMeter, config);
    }
}
