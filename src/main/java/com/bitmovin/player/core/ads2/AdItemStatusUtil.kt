package com.bitmovin.player.core.ads2

/**
 * Whether the item ended in a state from which it can no longer be played.
 */
internal val AdItemState.isErrorOrDestroyed: Boolean
    get() = this == AdItemState.ERROR || this == AdItemState.DESTROYED

/**
 * Gives Java callers the isErrorOrDestroyed extension property.
 */
internal object AdItemStatusUtil {
    fun isErrorOrDestroyed(status: AdItemState): Boolean = status.isErrorOrDestroyed
}
