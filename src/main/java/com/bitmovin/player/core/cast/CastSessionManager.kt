/*
 * Keeps the session listener registered with the Cast session manager for Session callbacks until
 * dispose removes it.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session

internal class CastSessionManager(
    private val castContext: CastContext,
    private val castSessionManagerListener: CastSessionListener,
) : Disposable {

    init {
        castContext.sessionManager.addSessionManagerListener(
            castSessionManagerListener,
            Session::class.java,
        )
        // The listener is registered first, then an already running session is replayed to it, so
        // the state of a session that began earlier is not missed.
        castContext.sessionManager.currentCastSession?.let { castSession ->
            castSession.reportSessionState(castSessionManagerListener)
        }
    }

    override fun dispose() {
        castContext.sessionManager.removeSessionManagerListener(castSessionManagerListener, Session::class.java)
    }
}
