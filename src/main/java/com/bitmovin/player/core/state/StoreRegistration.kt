/*
 * Map key, where equality compares both the class and the ID.
 */
package com.bitmovin.player.core.state

import kotlin.reflect.KClass

internal data class StoreRegistration(
    private val stateClass: KClass<*>,
    private val storeId: String?,
)
