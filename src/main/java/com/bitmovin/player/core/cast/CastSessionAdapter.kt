package com.bitmovin.player.core.cast

/**
 * Maps session callbacks onto no-op handlers so subclasses override only what they need; every
 * session is cast to q4.e_2, so any other session type throws ClassCastException.
 */
abstract class CastSessionAdapter : q4.u_2<q4.s_2> {
    override fun onSessionEnded(session: q4.s_2, error: Int) {
        handleSessionEnd(session as q4.e_2, error)
    }

    override fun onSessionEnding(session: q4.s_2) {
        handleSessionEnding(session as q4.e_2)
    }

    override fun onSessionResumeFailed(session: q4.s_2, error: Int) {
        handleResumeFailed(session as q4.e_2, error)
    }

    override fun onSessionResumed(session: q4.s_2, wasSuspended: Boolean) {
        handleResumed(session as q4.e_2, wasSuspended)
    }

    override fun onSessionResuming(session: q4.s_2, sessionId: String) {
        handleResuming(session as q4.e_2, sessionId)
    }

    override fun onSessionStartFailed(session: q4.s_2, error: Int) {
        handleStartFailed(session as q4.e_2, error)
    }

    override fun onSessionStarting(session: q4.s_2) {
        handleSessionStarting(session as q4.e_2)
    }

    override fun onSessionSuspended(session: q4.s_2, reason: Int) {
        handleSuspended(session as q4.e_2, reason)
    }

    open fun handleResuming(castSession: q4.e_2, sessionId: String) = Unit

    open fun handleSessionStarting(castSession: q4.e_2) = Unit

    open fun handleStartFailed(castSession: q4.e_2, error: Int) = Unit

    open fun handleResumed(castSession: q4.e_2, wasSuspended: Boolean) = Unit

    open fun handleSessionEnding(castSession: q4.e_2) = Unit

    open fun handleSessionEnd(castSession: q4.e_2, error: Int) = Unit

    open fun handleResumeFailed(castSession: q4.e_2, error: Int) = Unit

    open fun handleSuspended(castSession: q4.e_2, reason: Int) = Unit
}
