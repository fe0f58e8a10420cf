/*
 * Reports a cast player state as changed when its current time or duration differs from the
 * previously stored state.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.casting.PlayerState

internal object CastStateUtil {
    fun hasChanged(newState: PlayerState, oldState: PlayerState?): Boolean {
        return isDifferent(newState, oldState)
    }

    private fun isDifferent(newState: PlayerState, oldState: PlayerState?): Boolean =
        newState.currentTime != oldState?.currentTime ||
            newState.duration != oldState.duration
}
