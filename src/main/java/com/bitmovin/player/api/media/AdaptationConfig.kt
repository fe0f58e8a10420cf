package com.bitmovin.player.api.media

/**
 * Settings of adaptive quality selection.
 */
data class AdaptationConfig(
    /** Bandwidth in bits per second assumed before the first measurement; null uses the default estimate. */
    val initialBandwidthEstimateOverride: Long? = null,
    /** Upper bitrate limit of automatically chosen video qualities. */
    val maxSelectableVideoBitrate: Int = DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE,
    /** Whether a quality switch may drop the buffer and rebuffer. */
    val isRebufferingAllowed: Boolean = true,
    /** Whether media is buffered before playback is started. */
    val preload: Boolean = DEFAULT_PRELOAD,
) {
    /**
     * These are const, so Java code and annotations can use them as compile-time values.
     */
    companion object {
        /**
         * Int.MAX_VALUE leaves automatic selection without any practical bitrate cap.
         */
        const val DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE: Int = Int.MAX_VALUE
        const val DEFAULT_PRELOAD: Boolean = true
    }
}
