package com.bitmovin.player.core.drm

import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager

/**
 * An implementation of [DrmSessionManager] that delegates to another session manager but also keeps track of the
 * sessions that were acquired by this session manager so the sessions can be released.
 */
internal class TrackingDrmSessionManager(
    private val manager: DefaultDrmSessionManager,
) : DrmSessionManager by manager {

    /**
     * Holds every session this manager acquired an extra reference on, so releaseSessions can drop
     * those references later.
     */
    private val sessions = mutableListOf<DrmSession>()

    override fun acquireSession(eventDispatcher: DrmSessionEventListener.EventDispatcher?, format: Format): DrmSession? {
        val session = manager.acquireSession(eventDispatcher, format)

        if (session != null) {
            // Takes an extra reference so the session stays open after the player releases its own
            // reference, which keeps it reusable across sources.
            session.acquire(eventDispatcher)
            sessions.add(session)
        }

        return session
    }

    /**
     * Releases all acquired sessions and continues to delegating to the underlying drm session manager. This
     * session manager should not be used any more after this call was initiated.
     */
    fun releaseSessions() {
        // Releases only the extra references taken in acquireSession, then the delegate;
        // duplicates in the list are each released once per acquisition.
        sessions.forEach { it.release(null) }
        sessions.clear()

        manager.release()
    }
}
