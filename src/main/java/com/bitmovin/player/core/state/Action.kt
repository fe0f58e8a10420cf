package com.bitmovin.player.core.state

/**
 * Base class for all actions.
 *
 * An action represents an interaction of a user, but
 * may also be generated from system events to manipulate the internal player state.
 *
 * **Note:** An action can have sub-actions (e.g., resetting a player will send
 * updates to sources and playbacks).
 */
sealed class Action {
    /**
     * Sub-actions are dispatched after the action itself; empty by default.
     */
    open val subActions: List<Action> = emptyList()
}
