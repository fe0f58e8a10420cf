package com.bitmovin.player.core.latency;

import com.bitmovin.player.core.events.EventEmitter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new NoOpLowLatency, the player-level low latency API that reports unsupported calls, on every get(); the player scope memoizes it.
 */
public final class LatencyProvider implements Factory<NoOpLowLatency> {
    private final Provider<EventEmitter> eventEmitterProvider;

    public LatencyProvider(Provider<EventEmitter> eventEmitterProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public NoOpLowLatency get() {
        // The emitter is taken on each call, and each call returns a new instance.
        return create(eventEmitterProvider.get());
    }

    public static LatencyProvider createFactory(Provider<EventEmitter> eventEmitterProvider) {
        return new LatencyProvider(eventEmitterProvider);
    }

    /**
     * The emitter given here receives the warnings for calls this low latency API does not
     * support.
     */
    public static NoOpLowLatency create(EventEmitter eventEmitter) {
        return new NoOpLowLatency(eventEmitter);
    }
}
