/*
 * Dagger factory that merges two emitters into an EventEmitter3. Each get() resolves a
 * SourceEventEmitter and an EventEmitter2 from its providers, and
 * EventEmitterFactory.Companion.bindEventEmitters combines them.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.events.SourceEventEmitter;

public final class SourceProvider implements dagger.internal.Factory {
    private final javax.inject.Provider eventEmitterProvider;
    private final javax.inject.Provider factory;

    /**
     * Position decides the binding: the first provider must yield the SourceEventEmitter and the
     * second the EventEmitter2, whatever the field names suggest. A swap surfaces only as a
     * ClassCastException in get().
     */
    public SourceProvider(javax.inject.Provider factory, javax.inject.Provider eventEmitterProvider) {
        this.factory = factory;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static SourceProvider create(javax.inject.Provider factory, javax.inject.Provider eventEmitterProvider) {
        return new SourceProvider(factory, eventEmitterProvider);
    }

    public static EventEmitter3 createEventEmitter(SourceEventEmitter sourceEventEmitter, EventEmitter2 eventEmitter2) {
        // checkNotNullFromProvides throws a NullPointerException if bindEventEmitters yields null.
        return (EventEmitter3) dagger.internal.Preconditions.checkNotNullFromProvides(EventEmitterFactory.Companion.bindEventEmitters(sourceEventEmitter, eventEmitter2));
    }

    @Override
    public EventEmitter3 get() {
        return createEventEmitter((SourceEventEmitter) this.factory.get(), (EventEmitter2) this.eventEmitterProvider.get());
    }
}
