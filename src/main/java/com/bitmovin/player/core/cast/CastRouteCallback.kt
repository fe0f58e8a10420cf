package com.bitmovin.player.core.cast

import androidx.mediarouter.media.MediaRouter
import java.lang.ref.WeakReference

/**
 * Media router callback that unregisters itself from the router once its
 * Cast Route dialog manager is no longer alive.
 */
internal class CastRouteCallback(
    mediaRouteDialogManager: CastRouteDialogManager,
) : MediaRouter.Callback() {

    /**
     * Holds the dialog manager weakly so this callback does not keep it alive.
     */
    private val handlerRef = WeakReference(mediaRouteDialogManager)
    /**
     * Removes this callback once the dialog manager has been collected, so the router stops
     * calling into a dead owner.
     */
    private fun unregisterIfStale(router: MediaRouter) {
        if (WeakReferenceUtils.isAlive(handlerRef)) return

        router.removeCallback(this)
    }
    /**
     * Every router event doubles as a chance to check staleness, since there is no other cleanup
     * hook.
     */
    override fun onProviderAdded(router: MediaRouter, provider: MediaRouter.ProviderInfo) {
        unregisterIfStale(router)
    }

    override fun onProviderChanged(router: MediaRouter, provider: MediaRouter.ProviderInfo) {
        unregisterIfStale(router)
    }

    override fun onProviderRemoved(router: MediaRouter, provider: MediaRouter.ProviderInfo) {
        unregisterIfStale(router)
    }

    override fun onRouteAdded(router: MediaRouter, info: MediaRouter.RouteInfo) {
        unregisterIfStale(router)
    }

    override fun onRouteChanged(router: MediaRouter, info: MediaRouter.RouteInfo) {
        unregisterIfStale(router)
    }

    override fun onRouteRemoved(router: MediaRouter, info: MediaRouter.RouteInfo) {
        unregisterIfStale(router)
    }
}
