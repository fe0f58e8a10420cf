package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable stand-in for a source, made of its id and its config.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceSurrogate")
data class SourceSurrogate(val id: String, @Contextual val config: SourceConfig)
