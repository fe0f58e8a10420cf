package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.events.SourceEventEmitter;

/**
 * Combines a SourceEventEmitter with an EventEmitter2 into an EventEmitter3. factory must yield
 * the SourceEventEmitter and eventEmitterProvider the EventEmitter2.
 */
public final class SourceProvider implements k7.b_2 {
    private final l7.a_2 eventEmitterProvider;
    private final l7.a_2 factory;

    public SourceProvider(l7.a_2 factory, l7.a_2 eventEmitterProvider) {
        this.factory = factory;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static SourceProvider create(l7.a_2 factory, l7.a_2 eventEmitterProvider) {
        return new SourceProvider(factory, eventEmitterProvider);
    }

    /**
     * Each call builds a new emitter, so separate gets do not share listeners through this path.
     */
    public static EventEmitter3 createEventEmitter(SourceEventEmitter sourceEventEmitter, EventEmitter2 eventEmitter2) {
        return (EventEmitter3) k7.d_2.c(EventEmitterFactory.Companion.create(sourceEventEmitter, eventEmitter2));
    }

    @Override
    public EventEmitter3 get() {
        return createEventEmitter((SourceEventEmitter) this.factory.get(), (EventEmitter2) this.eventEmitterProvider.get());
    }
}
