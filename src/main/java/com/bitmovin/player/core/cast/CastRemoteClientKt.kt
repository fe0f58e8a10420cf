package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.d_2
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession

/**
 * Retrieves the [RemoteMediaClient] of the current cast session.
 *
 * @return The [RemoteMediaClient], or `null` if there is no current session or client.
 */
fun CastContext.getRemoteMediaClient(): RemoteMediaClient? {
    // Null when there is no current session or that session has no client.
    return e().c()?.r()
}

fun CastContext.getMediaStatus(): d_2? {
    return getRemoteMediaClient()?.k()
}

/**
 * Retrieves the current cast session if it is connected.
 *
 * @return The connected session, or `null` otherwise.
 */
internal fun CastContext.getConnectedSession(): CastSession? {
    // Returns a session only while it reports itself connected, otherwise null.
    return e().c()?.takeIf { it.c() }
}
