/*
 * Exposes an AndroidX MediaRouter through the MediaRouteSession interface by delegating directly.
 * Route info is the router's currently selected route, and register and unregister add or remove a
 * callback for a selector.
 */
package com.bitmovin.player.core.cast

internal class MediaRouterWrapper(
    private val mediaRouter: androidx.mediarouter.media.MediaRouter
) : MediaRouteSession {
    override fun getRouteInfo(): androidx.mediarouter.media.MediaRouter.RouteInfo {
        return mediaRouter.selectedRoute
    }

    override fun unregister(callback: androidx.mediarouter.media.MediaRouter.Callback) {
        mediaRouter.removeCallback(callback)
    }

    override fun register(
        selector: androidx.mediarouter.media.MediaRouteSelector,
        callback: androidx.mediarouter.media.MediaRouter.Callback
    ) {
        mediaRouter.addCallback(selector, callback)
    }
}
