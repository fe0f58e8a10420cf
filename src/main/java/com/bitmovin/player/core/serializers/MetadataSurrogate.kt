/*
 * Carries metadata entries with their start time in a form kotlinx.serialization can encode and
 * decode.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is set apart from the Kotlin package, so moving the class leaves encoded data
 * unchanged.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.MetadataSurrogate")
internal data class MetadataSurrogate(val entries: List<Metadata.Entry>, val startTime: Double)
