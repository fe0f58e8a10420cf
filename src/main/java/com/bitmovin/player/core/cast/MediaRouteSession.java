/*
 * Abstraction over AndroidX media routing that reports the current RouteInfo and registers or
 * unregisters a callback, with registration also taking a route selector.
 */
package com.bitmovin.player.core.cast;

public interface MediaRouteSession {
    androidx.mediarouter.media.MediaRouter.RouteInfo getRouteInfo();

    void register(androidx.mediarouter.media.MediaRouteSelector selector, androidx.mediarouter.media.MediaRouter.Callback callback);

    void unregister(androidx.mediarouter.media.MediaRouter.Callback callback);
}
