/*
 * Maps the PictureInPictureEnter player event to a zero-element structure so it can be encoded and
 * decoded through kotlinx.serialization, while returning a new instance on every decode.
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
 * Serializer for the field-less PictureInPictureEnter event; it writes and reads an empty structure.
 */

internal object PictureInPictureEnterSerializer : KSerializer<PlayerEvent.PictureInPictureEnter> {
    /**
     * No owning serializer is given and the element count is 0, so the descriptor exposes no child
     * elements.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.PictureInPictureEnter",
        null,
        0
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureEnter) {
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureEnter {
        val compositeInput = decoder.beginStructure(descriptor)
        // Only the non-sequential path reads an index; receiving -1 confirms the structure is
        // empty, while any other index is rejected.
        if (!compositeInput.decodeSequentially()) {
            val i = compositeInput.decodeElementIndex(descriptor)
            if (i != -1) {
                throw UnknownFieldException(i)
            }
        }
        // endStructure must close the structure opened above before the event is returned.
        compositeInput.endStructure(descriptor)
        return PlayerEvent.PictureInPictureEnter()
    }
}
