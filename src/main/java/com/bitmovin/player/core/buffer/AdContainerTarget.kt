package com.bitmovin.player.core.buffer

/**
 * The player's view of a source's window, read to turn loader positions into buffer levels:
 * whether the window spans several periods, how far the player buffered into it, where the window
 * starts, where its first period sits in it, and whether that period is a live DASH period.
 */
internal data class AdContainerTarget(
    val isMultiPeriod: Boolean,
    val bufferedPositionMs: Long,
    val windowStartTimeMs: Long,
    val periodPositionInWindowUs: Long,
    val isLivePeriod: Boolean,
) {
    /** How far the player buffered into the window, in milliseconds. */
    val duration: Double get() = bufferedPositionMs.toDouble()

    /** The start of the window, in milliseconds. */
    val startOffset: Double get() = windowStartTimeMs.toDouble()

    /** Where the first period starts in the window, in milliseconds. */
    val periodOffset: Double get() = periodPositionInWindowUs / 1000.0
}

/**
 * The buffered ranges read in one update, one for the video and one for the audio range of the
 * store.
 */
internal data class AdLoader(
    val videoAdLoader: BufferedRange,
    val audioAdLoader: BufferedRange,
)
