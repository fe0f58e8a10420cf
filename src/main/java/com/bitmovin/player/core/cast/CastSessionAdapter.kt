/*
 * Adapts the cast framework's session manager listener to a set of handle methods that take a
 * CastSession. Each of the nine listener callbacks casts its session and passes the remaining
 * arguments unchanged to exactly one matching handler. A subclass therefore follows the session
 * lifecycle by overriding handlers alone. Error codes, suspend reasons, session IDs and the
 * wasSuspended flag reach the handlers exactly as the framework delivers them.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Maps session callbacks onto no-op handlers so subclasses override only what they need; every
 * session is cast to CastSession, so any other session type throws ClassCastException.
 */
abstract class CastSessionAdapter : SessionManagerListener<Session> {
    /**
     * The ended callback maps to handleSessionEnd, not handleSessionEnded, which matters when
     * overriding.
     */
    override fun onSessionEnded(session: Session, error: Int) {
        handleSessionEnd(session as CastSession, error)
    }

    override fun onSessionEnding(session: Session) {
        handleSessionEnding(session as CastSession)
    }

    /**
     * A failed resume goes to handleResumeFailed, separate from a failed start in
     * handleStartFailed, so each needs its own override.
     */
    override fun onSessionResumeFailed(session: Session, error: Int) {
        handleResumeFailed(session as CastSession, error)
    }

    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
        handleResumed(session as CastSession, wasSuspended)
    }

    override fun onSessionResuming(session: Session, sessionId: String) {
        handleResuming(session as CastSession, sessionId)
    }

    override fun onSessionStartFailed(session: Session, error: Int) {
        handleStartFailed(session as CastSession, error)
    }

    override fun onSessionStarted(session: Session, sessionId: String) {
        handleSessionStarted(session as CastSession, sessionId)
    }

    override fun onSessionStarting(session: Session) {
        handleSessionStarting(session as CastSession)
    }

    /**
     * The suspend reason code is forwarded as is, without interpretation.
     */
    override fun onSessionSuspended(session: Session, reason: Int) {
        handleSuspended(session as CastSession, reason)
    }

    open fun handleResuming(castSession: CastSession, sessionId: String) = Unit

    open fun handleSessionStarting(castSession: CastSession) = Unit

    open fun handleSessionStarted(castSession: CastSession, sessionId: String) = Unit

    open fun handleStartFailed(castSession: CastSession, error: Int) = Unit

    open fun handleResumed(castSession: CastSession, wasSuspended: Boolean) = Unit

    open fun handleSessionEnding(castSession: CastSession) = Unit

    open fun handleSessionEnd(castSession: CastSession, error: Int) = Unit

    open fun handleResumeFailed(castSession: CastSession, error: Int) = Unit

    open fun handleSuspended(castSession: CastSession, reason: Int) = Unit
}
