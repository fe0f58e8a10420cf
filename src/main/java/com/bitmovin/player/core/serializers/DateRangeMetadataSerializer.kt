/*
 * Encodes DateRangeMetadata by copying its fields into a DateRangeMetadataSurrogate and passing
 * that to the surrogate's serializer, so the output has exactly the surrogate's shape and the
 * descriptor is taken from it.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DateRangeMetadataSerializer : KSerializer<DateRangeMetadata> {
    override val descriptor: SerialDescriptor = DateRangeMetadataSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DateRangeMetadata not implemented")
    }

    override fun serialize(encoder: Encoder, value: DateRangeMetadata) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: DateRangeMetadata) {
        // The arguments are positional, so their order must track the surrogate constructor's
        // parameters; if the two drift apart, fields of the same type are swapped without a
        // compile error.
        val surrogate = DateRangeMetadataSurrogate(
            value.id,
            value.classLabel,
            value.startDate,
            value.duration,
            value.plannedDuration,
            value.endOnNext,
            value.clientAttributes,
            value.type,
        )
        encoder.encodeSerializableValue(DateRangeMetadataSurrogate.serializer(), surrogate)
    }
}
