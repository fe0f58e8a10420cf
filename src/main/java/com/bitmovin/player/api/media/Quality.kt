package com.bitmovin.player.api.media

/**
 * What audio and video qualities have in common.
 */
interface Quality {
    val id: String
    /**
     * Nullable here; QualityLabeler may return a label that replaces it.
     */
    val label: String?
    val bitrate: Int
    val codec: String?
}
