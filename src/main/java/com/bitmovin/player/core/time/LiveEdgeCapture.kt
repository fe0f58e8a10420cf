package com.bitmovin.player.core.time

/**
 * Snapshot of the live-edge position of a [LiveWindowInformation].
 */
internal data class LiveEdgeCapture(
    /** Position of the live edge (relative to the session start). */
    val defaultPositionInSession: Long,
    /** Session-relative timestamp when this snapshot was taken. */
    val captureTimestamp: Long,
) {
    companion object {
        /**
         * Example: defaultPosition 3000, window 10000, session 4000 give 9000; capture time is
         * localSessionStartTime plus duration.
         */
        fun capture(windowInformation: LiveWindowInformation): LiveEdgeCapture {
            return LiveEdgeCapture(
                defaultPositionInSession = windowInformation.defaultPosition +
                    windowInformation.getWindowSessionOffset(),
                captureTimestamp = windowInformation.localSessionStartTime +
                    windowInformation.duration,
            )
        }
    }
}
