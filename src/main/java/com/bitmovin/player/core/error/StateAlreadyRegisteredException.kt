/*
 * Runtime error whose message names the state class and ID already registered.
 */
package com.bitmovin.player.core.error

import com.bitmovin.player.core.state.IdentifiedState

internal class StateAlreadyRegisteredException(
    state: IdentifiedState<*>,
    id: String?,
) : RuntimeException("A state for ${state::class.simpleName} with ID $id is already registered.")
