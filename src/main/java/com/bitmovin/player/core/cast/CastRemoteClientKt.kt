package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.MediaQueue
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Retrieves the [RemoteMediaClient] of the current cast session.
 *
 * @return The [RemoteMediaClient], or `null` if there is no current session or client.
 */
fun CastContext.getRemoteMediaClient(): RemoteMediaClient? {
    // Null when there is no current session or that session has no client.
    return sessionManager.currentCastSession?.remoteMediaClient
}

fun CastContext.getMediaStatus(): MediaQueue? {
    return getRemoteMediaClient()?.mediaQueue
}

/**
 * Retrieves the current cast session if it is connected.
 *
 * @return The connected session, or `null` otherwise.
 */
internal fun CastContext.getConnectedSession(): CastSession? {
    // Returns a session only while it reports itself connected, otherwise null.
    return sessionManager.currentCastSession?.takeIf { it.isConnected }
}
