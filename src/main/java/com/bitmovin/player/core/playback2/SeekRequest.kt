package com.bitmovin.player.core.playback2

/**
 * A request representing a pending seek.
 * This is either a seek between two playhead positions (`Seek`) or a time-shift (`TimeShift`).
 */
internal sealed class SeekRequest {
    /**
     * Marks that no seek is pending.
     */
    object NoSeek: SeekRequest()
    data class Seek(
        val from: PlayheadPosition,
        val to: PlayheadPosition,
        val origin: ApiVisibility,
    ): SeekRequest()
    /**
     * Positions are plain numbers here, unlike Seek, which carries a source per position.
     */
    data class TimeShift(
        val from: Double,
        val to: Double,
        val origin: ApiVisibility,
    ): SeekRequest()
}
