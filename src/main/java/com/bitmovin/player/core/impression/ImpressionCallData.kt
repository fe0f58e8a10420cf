/*
 * Serializable impression payload; the transient active flag is never encoded and decodes back as
 * false.
 */
package com.bitmovin.player.core.impression

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal class ImpressionCallData(
    val version: String = "3.55.0",
    val domain: String,
    val key: String,
    val timestamp: Long? = null,
    val platform: String,
    private val type: String,
    @Transient val active: Boolean = false,
)
