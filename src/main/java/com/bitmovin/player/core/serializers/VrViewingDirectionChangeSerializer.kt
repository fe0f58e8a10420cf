/*
 * Converts PlayerEvent.VrViewingDirectionChange to and from an empty structure, since the
 * descriptor declares no elements. Encoding opens and closes a structure with nothing inside, and
 * decoding accepts only such an empty structure before building a new event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VrViewingDirectionChangeSerializer :
    KSerializer<PlayerEvent.VrViewingDirectionChange> {
    /**
     * Zero elements means every index the decoder reports is unknown.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChange", null, 0
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrViewingDirectionChange) {
        // The structure is still opened and closed so formats emit an empty object, such as {} in
        // JSON.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VrViewingDirectionChange {
        val composite = decoder.beginStructure(descriptor)
        // For index-driven formats, the loop drains the structure and throws on the first element
        // present.
        if (!composite.decodeSequentially()) {
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closing the structure consumes its end marker so the decoder is positioned after this
        // event.
        composite.endStructure(descriptor)

        return PlayerEvent.VrViewingDirectionChange()
    }
}
