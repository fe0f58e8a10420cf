package com.bitmovin.player.core.events

internal abstract class PrivateEvent {
    /**
     * The time the event was thrown.
     */
    var timestamp: Long = System.currentTimeMillis()
}
