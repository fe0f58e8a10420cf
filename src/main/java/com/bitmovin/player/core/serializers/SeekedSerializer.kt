/*
 * Writes the Seeked player event as an empty structure and reads it back only if the input holds
 * no elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Suppress(
    "DeprecatedCallableAddReplaceWith",
    "ReplaceJavaStaticMethodWithKotlinAnalog",
)
@Serializer(forClass = PlayerEvent.Seeked::class)
internal object SeekedSerializer : KSerializer<PlayerEvent.Seeked> {

    override fun serialize(
        encoder: Encoder,
        value: PlayerEvent.Seeked,
    ) {
        // beginStructure and endStructure are still paired, so a format that brackets structures
        // writes an empty one rather than nothing.
        val composite = encoder.beginStructure(descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Seeked {
        // A non-sequential decoder must answer DECODE_DONE on its first call; any element index it
        // returns is unknown here and throws.
        val composite = decoder.beginStructure(descriptor)
        if (!composite.decodeSequentially()) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
        }
        composite.endStructure(descriptor)
        return PlayerEvent.Seeked(
        )
    }

}
