package com.bitmovin.player.core.buffer

/**
 * What the buffer levels of one source are worked out from: the current window's period layout
 * and the player's buffered position, as media3 gives them (Long positions, unconverted).
 */
internal data class AdContainerTarget(
    /** The window spans more than one period. */
    val isMultiPeriod: Boolean,
    /** The player's buffered position. */
    val duration: Long,
    /** The window's start time, 0 when unset. */
    val startOffset: Long,
    /** The first period's position in the window. */
    val periodOffset: Long,
    /** The window is a live DASH window. */
    val isLivePeriod: Boolean,
)
