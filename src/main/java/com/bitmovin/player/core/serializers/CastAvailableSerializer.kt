/*
 * Treats PlayerEvent.CastAvailable as an empty structure: serialize opens and closes a structure
 * with nothing inside, and deserialize accepts only a structure with no fields, then builds a new
 * event. The file-level suppression gives access to the library's internal
 * PluginGeneratedSerialDescriptor.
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
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CastAvailableSerializer : KSerializer<PlayerEvent.CastAvailable> {
    /**
     * The element count is 0 and no addElement calls follow, so the descriptor describes an object
     * with no properties.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastAvailable", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.CastAvailable {
        return decoder.decodeStructure(descriptor) {
            if (!decodeSequentially()) {
                while(true) {
                    // Any index other than DECODE_DONE means the input has a field the event
                    // cannot hold. UnknownFieldException is thrown for it instead of skipping it.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            PlayerEvent.CastAvailable(

            )
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastAvailable) {
        encoder.encodeStructure(descriptor) {
        }
    }
}
