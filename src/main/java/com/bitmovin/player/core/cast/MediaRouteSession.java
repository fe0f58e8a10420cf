package com.bitmovin.player.core.cast;

/**
 * Wraps media route lookup and callback registration.
 */
public interface MediaRouteSession {
    androidx.mediarouter.media.n0_2.g_2 getRouteInfo();

    /**
     * A callback registered here should be passed to unregister with the same instance.
     */
    void register(androidx.mediarouter.media.m0_2 selector, androidx.mediarouter.media.n0_2.a_2 callback);

    void unregister(androidx.mediarouter.media.n0_2.a_2 callback);
}
