/*
 * Turns the CastTimeUpdated event into an empty structure and back: serialize opens and closes a
 * structure with no elements, and deserialize reads a structure that must hold none, then builds a
 * fresh CastTimeUpdated.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.CastTimeUpdated
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CastTimeUpdatedSerializer : KSerializer<CastTimeUpdated> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastTimeUpdated")

    override fun serialize(encoder: Encoder, value: CastTimeUpdated) {
        encoder.beginStructure(descriptor).also {
            // No fields to encode
        }.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CastTimeUpdated {
        val composite = decoder.beginStructure(descriptor)
        // When the format reads sequentially there are no elements to consume, so the loop is
        // skipped.
        if (!composite.decodeSequentially()) {
            @Suppress("ControlFlowWithEmptyBody")
            while (true) {
                val i = composite.decodeElementIndex(descriptor)
                if (i == CompositeDecoder.DECODE_DONE) break
                // The descriptor declares no elements, so any index other than DECODE_DONE is
                // rejected rather than skipped.
                throw UnknownFieldException(i)
            }
        }
        composite.endStructure(descriptor)

        return CastTimeUpdated()
    }
}
