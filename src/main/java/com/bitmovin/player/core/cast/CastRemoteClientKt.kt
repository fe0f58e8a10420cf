package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.d_2
import q4.b_2
import q4.e_2

/**
 * Retrieves the [RemoteMediaClient] of the current cast session.
 *
 * @return The [RemoteMediaClient], or `null` if there is no current session or client.
 */
fun b_2.getRemoteMediaClient(): RemoteMediaClient? {
    // Null when there is no current session or that session has no client.
    return e().c()?.r()
}

fun b_2.getMediaStatus(): d_2? {
    return getRemoteMediaClient()?.k()
}

/**
 * Retrieves the current cast session if it is connected.
 *
 * @return The connected session, or `null` otherwise.
 */
internal fun b_2.getConnectedSession(): e_2? {
    // Returns a session only while it reports itself connected, otherwise null.
    return e().c()?.takeIf { it.c() }
}
