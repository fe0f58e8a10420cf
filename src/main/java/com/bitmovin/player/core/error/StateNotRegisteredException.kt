/*
 * Runtime error naming a state class and ID with no registration.
 */
package com.bitmovin.player.core.error

import kotlin.reflect.KClass

internal class StateNotRegisteredException(
    stateClass: KClass<*>,
    id: String?,
) : RuntimeException("No state for ${stateClass.simpleName} with ID $id is registered.")
