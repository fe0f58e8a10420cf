/*
 * Dagger-style factory that produces a new AdManager on each get call. Its thirteen dependencies
 * are stored as raw javax.inject.Provider fields. On each get call, every provider is resolved
 * once, cast to the type the AdManager constructor expects, and passed in a fixed positional
 * order. The static create method mirrors the constructor, and newInstance builds an AdManager
 * directly from dependencies that are already resolved.
 */
package com.bitmovin.player.core.ads2;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.ima.AdBreakMonitor;
import com.bitmovin.player.core.ima.AdEventRelayProvider;
import com.bitmovin.player.core.playback.PlaybackControls;
import com.bitmovin.player.core.state.PlayerStateHolder;
import com.bitmovin.player.core.time.TimeService;

public final class AdManagerFactory implements dagger.internal.Factory {
    /**
     * Each field holds an untyped provider, and the cast in get fixes what it must supply. For
     * example, sourceLoader must supply a PlayerStateHolder and clock an EventEmitter2.
     */
    private final javax.inject.Provider context;

    private final javax.inject.Provider breakManager;

    private final javax.inject.Provider eventHandler;

    private final javax.inject.Provider playbackSession;

    private final javax.inject.Provider tagScheduler;

    private final javax.inject.Provider clock;

    private final javax.inject.Provider sourceLoader;

    private final javax.inject.Provider eventDispatcher;

    private final javax.inject.Provider playerConfig;

    private final javax.inject.Provider durationTracker;

    private final javax.inject.Provider scopeProvider;

    private final javax.inject.Provider errorHandler;

    private final javax.inject.Provider requestHandler;

    /**
     * The parameter order differs from the field declaration order. The constructor and create
     * share this order, so callers must pass providers positionally exactly as listed here.
     */
    public AdManagerFactory(javax.inject.Provider scopeProvider, javax.inject.Provider context, javax.inject.Provider sourceLoader, javax.inject.Provider clock, javax.inject.Provider playerConfig, javax.inject.Provider tagScheduler, javax.inject.Provider durationTracker, javax.inject.Provider requestHandler, javax.inject.Provider eventHandler, javax.inject.Provider playbackSession, javax.inject.Provider breakManager, javax.inject.Provider eventDispatcher, javax.inject.Provider errorHandler) {
        this.scopeProvider = scopeProvider;
        this.context = context;
        this.sourceLoader = sourceLoader;
        this.clock = clock;
        this.playerConfig = playerConfig;
        this.tagScheduler = tagScheduler;
        this.durationTracker = durationTracker;
        this.requestHandler = requestHandler;
        this.eventHandler = eventHandler;
        this.playbackSession = playbackSession;
        this.breakManager = breakManager;
        this.eventDispatcher = eventDispatcher;
        this.errorHandler = errorHandler;
    }

    @Override
    public AdManager get() {
        // Arguments are resolved left to right in the order the AdManager constructor takes them:
        // scopeProvider, context, sourceLoader as PlayerStateHolder, clock as EventEmitter2,
        // playerConfig, tagScheduler as InternalAdConfig, durationTracker as TimeService,
        // requestHandler as PlaybackControls, eventHandler as ImaAdEventListener, playbackSession
        // as AdContainerHolder, breakManager, eventDispatcher as AdEventRelayProvider, and
        // errorHandler as AdBreakMonitor. A provider that returns the wrong type throws a
        // ClassCastException here.
        return newInstance((ScopeProvider)this.scopeProvider.get(), (Context)this.context.get(), (PlayerStateHolder)this.sourceLoader.get(), (EventEmitter2)this.clock.get(), (PlayerConfig)this.playerConfig.get(), (InternalAdConfig)this.tagScheduler.get(), (TimeService)this.durationTracker.get(), (PlaybackControls)this.requestHandler.get(), (ImaAdEventListener)this.eventHandler.get(), (AdContainerHolder)this.playbackSession.get(), (AdBreakManager)this.breakManager.get(), (AdEventRelayProvider)this.eventDispatcher.get(), (AdBreakMonitor)this.errorHandler.get());
    }

    /**
     * Uses the same positional order as the constructor. Swapping two providers still compiles but
     * fails later in get with a ClassCastException.
     */
    public static AdManagerFactory create(javax.inject.Provider scopeProvider, javax.inject.Provider context, javax.inject.Provider sourceLoader, javax.inject.Provider clock, javax.inject.Provider playerConfig, javax.inject.Provider tagScheduler, javax.inject.Provider durationTracker, javax.inject.Provider requestHandler, javax.inject.Provider eventHandler, javax.inject.Provider playbackSession, javax.inject.Provider breakManager, javax.inject.Provider eventDispatcher, javax.inject.Provider errorHandler) {
        return new AdManagerFactory(scopeProvider, context, sourceLoader, clock, playerConfig, tagScheduler, durationTracker, requestHandler, eventHandler, playbackSession, breakManager, eventDispatcher, errorHandler);
    }

    /**
     * Takes typed dependencies instead of providers, so passing an argument of the wrong type is
     * rejected at compile time rather than at get time.
     */
    public static AdManager newInstance(ScopeProvider scopeProvider, Context context, PlayerStateHolder sourceLoader, EventEmitter2 clock, PlayerConfig playerConfig, InternalAdConfig tagScheduler, TimeService durationTracker, PlaybackControls requestHandler, ImaAdEventListener eventHandler, AdContainerHolder playbackSession, AdBreakManager breakManager, AdEventRelayProvider eventDispatcher, AdBreakMonitor errorHandler) {
        return new AdManager(scopeProvider, context, sourceLoader, clock, playerConfig, tagScheduler, durationTracker, requestHandler, eventHandler, playbackSession, breakManager, eventDispatcher, errorHandler);
    }
}
