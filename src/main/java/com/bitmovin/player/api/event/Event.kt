package com.bitmovin.player.api.event

/**
 * Base of every event the player, its sources and the offline manager emit.
 */
abstract class Event {
    /**
     * Creation time in milliseconds since the epoch. Re-emitted copies take over the original's value.
     */
    var timestamp: Long = System.currentTimeMillis()
}
