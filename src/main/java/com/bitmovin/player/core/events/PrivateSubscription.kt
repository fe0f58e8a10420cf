/*
 * One private-event action, plus a flag asking for removal after it executes.
 */
package com.bitmovin.player.core.events

internal data class PrivateSubscription<E : PrivateEvent>(
    val action: (E) -> Unit,
    val removeAfterExecution: Boolean = false,
)
