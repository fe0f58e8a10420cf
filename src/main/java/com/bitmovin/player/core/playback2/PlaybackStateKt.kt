/*
 * Treats Play, Playing and Stalled as the active playback states.
 */
package com.bitmovin.player.core.playback2

fun PlaybackState.isActive(): Boolean =
    listOf(PlaybackState.Play, PlaybackState.Playing, PlaybackState.Stalled).contains(this)
