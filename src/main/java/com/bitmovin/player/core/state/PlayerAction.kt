package com.bitmovin.player.core.state

import com.bitmovin.player.core.connection.ConnectionState

/**
 * Actions on the player-wide state; the store routes them to the single [AdsManagerFactoryHolder].
 */
internal sealed class PlayerAction : Action() {
    /** Volume in percent, 0 to 100. */
    data class SetVolume(val volume: Int) : PlayerAction()

    /**
     * Mute and Unmute change only the muted flag and keep the volume level.
     */
    object Mute : PlayerAction()

    object Unmute : PlayerAction()
}

/**
 * Changes of the connection to a remote (cast) player.
 */
internal sealed class ConnectionStateAction : PlayerAction() {
    /**
     * This extends PlayerAction, so it is handled by the same player-wide holder as volume
     * changes.
     */
    data class SetConnectionState(val connectionState: ConnectionState) : ConnectionStateAction()
}

/**
 * Buffer targets set through the buffer API, in seconds.
 */
internal sealed class BufferAction : PlayerAction() {
    /**
     * The target replaces the stored forward target as it is, with no range check.
     */
    data class ForwardDurationTarget(val targetLevel: Double) : BufferAction()

    data class BackwardDurationTarget(val targetLevel: Double) : BufferAction()
}
