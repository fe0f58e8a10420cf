/*
 * Per-event-class subscribers, split so that filtering can withhold the internal ones.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event

internal data class SubscriptionHolder<E : Event>(
    val internal: List<Subscription<E>> = emptyList(),
    val external: List<Subscription<E>> = emptyList(),
)
