/*
 * Handles the RenderFirstFrame event as a structure with no elements. Writing opens the structure
 * and closes it at once, and reading builds a new event once the structure ends without any field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [PlayerEvent.RenderFirstFrame] objects.
 */
object RenderFirstFrameSerializer : KSerializer<PlayerEvent.RenderFirstFrame> {

    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.RenderFirstFrame"
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.RenderFirstFrame {
        decoder.beginStructure(descriptor).run {
            // When the decoder is not sequential, the single index read must be DECODE_DONE; a
            // returned field index means unexpected content and throws UnknownFieldException.
            if (!decodeSequentially()) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> Unit
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            return PlayerEvent.RenderFirstFrame()
        }
    }

    /**
     * No state of the value is written, so every instance encodes the same.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.RenderFirstFrame) {
        encoder.beginStructure(descriptor).apply {
            endStructure(descriptor)
        }
    }
}
