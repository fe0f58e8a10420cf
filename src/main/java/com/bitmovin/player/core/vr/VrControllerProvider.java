package com.bitmovin.player.core.vr;

import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.orientation.OrientationHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new LocalVrApi on every get(); the player scope memoizes it.
 */
public final class VrControllerProvider implements Factory<LocalVrApi> {
    /**
     * The providers are stored in LocalVrApi's constructor order: emitter, orientation handler,
     * renderer holder.
     */
    private final Provider<EventEmitter2> eventEmitterProvider;
    private final Provider<OrientationHandler> orientationHandlerProvider;
    private final Provider<VrRendererHolder> vrRendererHolderProvider;

    public VrControllerProvider(Provider<EventEmitter2> eventEmitterProvider, Provider<OrientationHandler> orientationHandlerProvider, Provider<VrRendererHolder> vrRendererHolderProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
        this.orientationHandlerProvider = orientationHandlerProvider;
        this.vrRendererHolderProvider = vrRendererHolderProvider;
    }

    @Override
    public LocalVrApi get() {
        // Each call asks all three providers again and builds a new LocalVrApi. Nothing is cached
        // in this factory.
        return create(eventEmitterProvider.get(), orientationHandlerProvider.get(), vrRendererHolderProvider.get());
    }

    public static VrControllerProvider createFactory(Provider<EventEmitter2> eventEmitterProvider, Provider<OrientationHandler> orientationHandlerProvider, Provider<VrRendererHolder> vrRendererHolderProvider) {
        return new VrControllerProvider(eventEmitterProvider, orientationHandlerProvider, vrRendererHolderProvider);
    }

    /**
     * Builds the API directly from instances the caller already holds. The argument order must
     * match LocalVrApi's constructor.
     */
    public static LocalVrApi create(EventEmitter2 eventEmitter, OrientationHandler orientationHandler, VrRendererHolder vrRendererHolder) {
        return new LocalVrApi(eventEmitter, orientationHandler, vrRendererHolder);
    }
}
