/*
 * Writes a VttPosition as a bare value: a number for PositionValue and the string "auto" for every
 * other variant. Reading is not supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.media.subtitle.vtt.VttPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object VttPositionSerializer : KSerializer<VttPosition> {
    /**
     * The descriptor comes from the generated serializer, but serialize writes a primitive double
     * or string rather than that structure.
     */
    override val descriptor = VttPosition.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing VttPosition not implemented")
    }

    override fun serialize(encoder: Encoder, value: VttPosition) {
        // For example, PositionValue with number 50.0 is written as 50.0, and any other subtype is
        // written as "auto".
        when (value) {
            is VttPosition.PositionValue -> encoder.encodeDouble(value.number)
            else -> encoder.encodeString("auto")
        }
    }
}
