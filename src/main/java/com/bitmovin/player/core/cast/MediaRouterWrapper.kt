package com.bitmovin.player.core.cast

/**
 * Thin delegate over the media router so callers depend on the MediaRouteSession interface rather
 * than the router itself.
 */
internal class MediaRouterWrapper(
    private val mediaRouter: androidx.mediarouter.media.n0_2
) : MediaRouteSession {
    override fun getRouteInfo(): androidx.mediarouter.media.n0_2.g_2 {
        return mediaRouter.n()
    }

    override fun unregister(callback: androidx.mediarouter.media.n0_2.a_2) {
        mediaRouter.s(callback)
    }

    /**
     * The same callback instance must be passed to unregister to remove it.
     */
    override fun register(
        selector: androidx.mediarouter.media.m0_2,
        callback: androidx.mediarouter.media.n0_2.a_2
    ) {
        mediaRouter.a(selector, callback)
    }
}
