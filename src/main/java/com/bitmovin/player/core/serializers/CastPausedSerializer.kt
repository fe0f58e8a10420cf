/*
 * Serializes the cast-paused player event, which carries no data, as an empty structure whose
 * descriptor declares no elements. Encoding opens and closes the structure without writing
 * anything, while decoding accepts only an empty structure and then builds a fresh event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
internal object CastPausedSerializer : KSerializer<PlayerEvent.CastPaused> {
    /**
     * The empty block still begins and ends a structure, so a JSON format writes an empty object.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPaused) {
        encoder.encodeStructure(descriptor) {
        }
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastPaused")

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPaused = decoder.decodeStructure(descriptor) {
        // the event has no elements, so any element found is unknown
        if (!decodeSequentially()) {
            // One read suffices in the non-sequential path: for an empty structure the very first
            // index must already be DECODE_DONE.
            val i = decodeElementIndex(descriptor)
            if (i != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(i)
            }
        }
        // Each decode returns a new event instance; nothing is read from the input.
        PlayerEvent.CastPaused()
    }
}
