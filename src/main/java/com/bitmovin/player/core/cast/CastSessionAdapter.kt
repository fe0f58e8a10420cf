package com.bitmovin.player.core.cast

/**
 * Maps session callbacks onto no-op handlers so subclasses override only what they need; every
 * session is cast to com.google.android.gms.cast.framework.CastSession, so any other session type throws ClassCastException.
 */
abstract class CastSessionAdapter : com.google.android.gms.cast.framework.SessionManagerListener<com.google.android.gms.cast.framework.Session> {
    override fun onSessionEnded(session: com.google.android.gms.cast.framework.Session, error: Int) {
        handleSessionEnd(session as com.google.android.gms.cast.framework.CastSession, error)
    }

    override fun onSessionEnding(session: com.google.android.gms.cast.framework.Session) {
        handleSessionEnding(session as com.google.android.gms.cast.framework.CastSession)
    }

    override fun onSessionResumeFailed(session: com.google.android.gms.cast.framework.Session, error: Int) {
        handleResumeFailed(session as com.google.android.gms.cast.framework.CastSession, error)
    }

    override fun onSessionResumed(session: com.google.android.gms.cast.framework.Session, wasSuspended: Boolean) {
        handleResumed(session as com.google.android.gms.cast.framework.CastSession, wasSuspended)
    }

    override fun onSessionResuming(session: com.google.android.gms.cast.framework.Session, sessionId: String) {
        handleResuming(session as com.google.android.gms.cast.framework.CastSession, sessionId)
    }

    override fun onSessionStartFailed(session: com.google.android.gms.cast.framework.Session, error: Int) {
        handleStartFailed(session as com.google.android.gms.cast.framework.CastSession, error)
    }

    override fun onSessionStarting(session: com.google.android.gms.cast.framework.Session) {
        handleSessionStarting(session as com.google.android.gms.cast.framework.CastSession)
    }

    override fun onSessionSuspended(session: com.google.android.gms.cast.framework.Session, reason: Int) {
        handleSuspended(session as com.google.android.gms.cast.framework.CastSession, reason)
    }

    open fun handleResuming(castSession: com.google.android.gms.cast.framework.CastSession, sessionId: String) = Unit

    open fun handleSessionStarting(castSession: com.google.android.gms.cast.framework.CastSession) = Unit

    open fun handleStartFailed(castSession: com.google.android.gms.cast.framework.CastSession, error: Int) = Unit

    open fun handleResumed(castSession: com.google.android.gms.cast.framework.CastSession, wasSuspended: Boolean) = Unit

    open fun handleSessionEnding(castSession: com.google.android.gms.cast.framework.CastSession) = Unit

    open fun handleSessionEnd(castSession: com.google.android.gms.cast.framework.CastSession, error: Int) = Unit

    open fun handleResumeFailed(castSession: com.google.android.gms.cast.framework.CastSession, error: Int) = Unit

    open fun handleSuspended(castSession: com.google.android.gms.cast.framework.CastSession, reason: Int) = Unit
}
