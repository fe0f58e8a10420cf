/*
 * Replays a cast session's current connection state to a listener, checking connecting before
 * connected and reporting nothing for other states.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastSession

internal fun CastSession.reportSessionState(castSessionManagerListener: CastSessionListener) {
    when {
        isConnecting -> castSessionManagerListener.handleSessionStarting(this)
        isConnected -> castSessionManagerListener.handleSessionStarted(this, "")
    }
}
