package com.bitmovin.player.core.drm

import androidx.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.core.playback.InternalSource

/**
 * Hands out the DRM session manager a source plays with.
 */
internal interface DrmSessionProvider {
    /**
     * Returns the manager [source] plays with; the Kotlin type rules out null.
     */
    fun getSession(source: InternalSource): DrmSessionManager
}
