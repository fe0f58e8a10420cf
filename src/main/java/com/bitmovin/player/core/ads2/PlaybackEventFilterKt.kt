/*
 * Marks every event class other than Play, Playing, Paused and TimeChanged as one to ignore.
 * Because isEnabled returns true, shouldIgnoreEvent is simply the negation of list membership.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.event.PlayerEvent
import kotlin.reflect.KClass

private val playbackEvents: List<KClass<*>> = listOf(
    PlayerEvent.Play::class,
    PlayerEvent.Playing::class,
    PlayerEvent.Paused::class,
    PlayerEvent.TimeChanged::class,
)

fun isEnabled(): Boolean = true

private val KClass<*>.isPlaybackEvent: Boolean
    get() = playbackEvents.contains(this)
private val KClass<*>.isNotPlaybackEvent: Boolean get() = isPlaybackEvent.not()

internal val KClass<*>.shouldIgnoreEvent: Boolean
    get() = when (isEnabled()) {
        true -> isNotPlaybackEvent
        else -> false
    }
