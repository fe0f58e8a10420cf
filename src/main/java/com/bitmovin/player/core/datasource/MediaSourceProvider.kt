package com.bitmovin.player.core.datasource

import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource

/**
 * Builds the media source of one source; a non-null [DrmSessionManagerProvider] is handed to
 * the media source factory first.
 */
internal interface MediaSourceProvider {
    /**
     * Pass null when there is nothing to hand to the factory. The factory is then used as
     * configured.
     */
    fun createMediaSource(drmSessionManagerProvider: DrmSessionManagerProvider?): MediaSource
}
