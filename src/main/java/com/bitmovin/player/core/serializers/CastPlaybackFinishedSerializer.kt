/*
 * Lets the CastPlaybackFinished player event pass through kotlinx.serialization by describing it
 * as a structure with zero elements, so nothing from the input feeds the result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for the field-less CastPlaybackFinished event; it writes and reads an empty structure.
 */

internal object CastPlaybackFinishedSerializer : KSerializer<PlayerEvent.CastPlaybackFinished> {
    /**
     * A null owning serializer and an element count of 0 give the descriptor no children for
     * formats to inspect.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastPlaybackFinished",
        null,
        0
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPlaybackFinished) {
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPlaybackFinished {
        val compositeInput = decoder.beginStructure(descriptor)
        // Sequential mode has no elements to read; otherwise a single index is read, and anything
        // other than -1 means the input carried a field this event lacks.
        if (!compositeInput.decodeSequentially()) {
            val i = compositeInput.decodeElementIndex(descriptor)
            if (i != -1) {
                throw UnknownFieldException(i)
            }
        }
        compositeInput.endStructure(descriptor)
        // Always builds a fresh event, since there is no decoded state to copy.
        return PlayerEvent.CastPlaybackFinished()
    }
}
