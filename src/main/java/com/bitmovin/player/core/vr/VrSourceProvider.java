package com.bitmovin.player.core.vr;

import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.orientation.OrientationHandler;
import com.bitmovin.player.core.playback.SourceList;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new VrController for a playlist on every get(); the playlist scope memoizes it.
 */
public final class VrSourceProvider implements Factory<VrController> {
    /**
     * These are the five dependencies of VrController, in the order create() passes them on.
     */
    private final Provider<EventEmitter2> eventEmitterProvider;
    private final Provider<SourceList> sourceListProvider;
    private final Provider<OrientationHandler> orientationHandlerProvider;
    private final Provider<VrApi> vrApiProvider;
    private final Provider<VrRendererHolder> vrRendererHolderProvider;

    public VrSourceProvider(Provider<EventEmitter2> eventEmitterProvider, Provider<SourceList> sourceListProvider, Provider<OrientationHandler> orientationHandlerProvider, Provider<VrApi> vrApiProvider, Provider<VrRendererHolder> vrRendererHolderProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
        this.sourceListProvider = sourceListProvider;
        this.orientationHandlerProvider = orientationHandlerProvider;
        this.vrApiProvider = vrApiProvider;
        this.vrRendererHolderProvider = vrRendererHolderProvider;
    }

    @Override
    public VrController get() {
        // Each call asks every provider again, so each VrController gets whatever instances those
        // providers hand out at that moment.
        return create(eventEmitterProvider.get(), sourceListProvider.get(), orientationHandlerProvider.get(), vrApiProvider.get(), vrRendererHolderProvider.get());
    }

    public static VrSourceProvider createFactory(Provider<EventEmitter2> eventEmitterProvider, Provider<SourceList> sourceListProvider, Provider<OrientationHandler> orientationHandlerProvider, Provider<VrApi> vrApiProvider, Provider<VrRendererHolder> vrRendererHolderProvider) {
        return new VrSourceProvider(eventEmitterProvider, sourceListProvider, orientationHandlerProvider, vrApiProvider, vrRendererHolderProvider);
    }

    /**
     * Builds the controller directly from instances the caller already holds. The argument order
     * must match VrController's constructor.
     */
    public static VrController create(EventEmitter2 eventEmitter, SourceList sourceList, OrientationHandler orientationHandler, VrApi vrApi, VrRendererHolder vrRendererHolder) {
        return new VrController(eventEmitter, sourceList, orientationHandler, vrApi, vrRendererHolder);
    }
}
