/*
 * Maps the FullscreenDisabled player event to and from a structure with no elements. Deserialize
 * opens the structure, accepts only its end and returns a new event. Serialize writes an empty
 * structure. Because the event carries no data, decoding and re-encoding gives the same empty
 * form.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object FullscreenDisabledSerializer : KSerializer<PlayerEvent.FullscreenDisabled> {

    /**
     * With an element count of 0, deserialize rejects any element index a format offers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenDisabled", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenDisabled {
        decoder.decodeStructure(descriptor) {
            // In sequential mode there is nothing to read, so the loop is skipped.
            if (!decodeSequentially()) {
                // The event has no elements, so any index is unknown
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        return PlayerEvent.FullscreenDisabled()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenDisabled) =
        encoder.encodeStructure(descriptor) { }
}
