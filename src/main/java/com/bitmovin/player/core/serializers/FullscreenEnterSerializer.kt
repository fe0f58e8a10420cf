/*
 * Encodes PlayerEvent.FullscreenEnter as a structure without elements. It decodes one only when
 * the input structure is empty, and returns a newly built event because no state is carried.
 * Suppressing the invisibility warnings lets the file create the library-internal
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
internal object FullscreenEnterSerializer : KSerializer<PlayerEvent.FullscreenEnter> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenEnter", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenEnter {
        return decoder.decodeStructure(descriptor) {
            // With sequential decoding there are no elements to read, so the loop is skipped and
            // the event is built directly.
            if (!decodeSequentially()) {
                while(true) {
                    // With a zero-element descriptor, DECODE_DONE is the only result accepted; any
                    // index that comes back raises UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            PlayerEvent.FullscreenEnter(

            )
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenEnter) {
        encoder.encodeStructure(descriptor) {
        }
    }
}
