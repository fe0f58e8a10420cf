/*
 * Maps ViewingDirection to and from a generated ViewingDirectionSurrogate holding pitch, roll and
 * yaw. The surrogate's serializer does all the field work in both directions, and this object only
 * copies the three values across.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.vr.orientation.ViewingDirection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/*
 * Manual serializer for a public API class that is not annotated with `@Serializable`.
 */
internal object ViewingDirectionSerializer : KSerializer<ViewingDirection> {

    override fun deserialize(decoder: Decoder): ViewingDirection {
        // Decoding is fully delegated; missing or unknown fields are handled by the surrogate's
        // generated serializer.
        val surrogate = decoder.decodeSerializableValue(ViewingDirectionSurrogate.serializer())
        return surrogate.run {
            ViewingDirection(pitch, roll, yaw)
        }
    }

    /**
     * Sharing the surrogate's descriptor makes the format see exactly the surrogate's schema.
     */
    override val descriptor: SerialDescriptor = ViewingDirectionSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ViewingDirection) {
        // The same pitch, roll, yaw order as the constructor call above, so values survive a round
        // trip unchanged.
        val surrogate = ViewingDirectionSurrogate(value.pitch, value.roll, value.yaw)
        encoder.encodeSerializableValue(ViewingDirectionSurrogate.serializer(), surrogate)
    }
}
