/*
 * Dagger factory for OrientationHandler. get() resolves both providers at that moment, so each
 * call builds a handler with whatever context and event emitter the providers currently give.
 */
package com.bitmovin.player.core.offline;

import android.content.Context;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.orientation.OrientationHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new OrientationHandler from the context and the player's event emitter on every get().
 */
public final class OfflineProvider implements Factory<OrientationHandler> {
    private final Provider<Context> contextProvider;
    private final Provider<EventEmitter2> eventEmitterProvider;

    public OfflineProvider(Provider<Context> contextProvider, Provider<EventEmitter2> eventEmitterProvider) {
        this.contextProvider = contextProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public OrientationHandler get() {
        return create(contextProvider.get(), eventEmitterProvider.get());
    }

    /**
     * Wraps the providers without resolving them; nothing is built until get().
     */
    public static OfflineProvider createFactory(Provider<Context> contextProvider, Provider<EventEmitter2> eventEmitterProvider) {
        return new OfflineProvider(contextProvider, eventEmitterProvider);
    }

    /**
     * Builds directly from already resolved dependencies, without providers; get() also goes
     * through here.
     */
    public static OrientationHandler create(Context context, EventEmitter2 eventEmitter) {
        return new OrientationHandler(context, eventEmitter);
    }
}
