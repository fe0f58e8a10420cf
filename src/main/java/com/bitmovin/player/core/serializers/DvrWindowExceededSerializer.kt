/*
 * Reads and writes the DvrWindowExceeded event as a structure whose descriptor has no elements.
 * Writing opens and closes an empty structure, and reading accepts only one that ends at once
 * before creating a fresh event.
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
 * Serializer for [PlayerEvent.DvrWindowExceeded] objects.
 */
object DvrWindowExceededSerializer : KSerializer<PlayerEvent.DvrWindowExceeded> {

    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.DvrWindowExceeded"
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.DvrWindowExceeded {
        decoder.beginStructure(descriptor).run {
            // Only one index is read: an empty structure yields DECODE_DONE, while any field
            // present makes the decoder return an index, which is rejected as unknown. Sequential
            // decoders skip this check.
            if (!decodeSequentially()) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> Unit
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            return PlayerEvent.DvrWindowExceeded()
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.DvrWindowExceeded) {
        encoder.beginStructure(descriptor).apply {
            endStructure(descriptor)
        }
    }
}
