/*
 * Holds a comment frame's language, description, text, id and type for kotlinx.serialization,
 * which still encodes these private constructor properties.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.CommentFrameSurrogate")
internal data class CommentFrameSurrogate(
    private val language: String,
    private val description: String,
    private val text: String,
    private val id: String,
    private val type: String
)
