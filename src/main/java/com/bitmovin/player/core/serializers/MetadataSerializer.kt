/*
 * Converts Metadata to and from a surrogate that holds its entries and start time, so both
 * directions share one wire layout.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Maps Metadata to and from MetadataSurrogate, so the wire format is the surrogate's.
 */
internal object MetadataSerializer : KSerializer<Metadata> {
    override val descriptor: SerialDescriptor = MetadataSurrogate.serializer().descriptor

    /**
     * The surrogate is decoded first and Metadata is rebuilt from its entries and start time; any
     * decode error comes from the surrogate's serializer.
     */
    override fun deserialize(decoder: Decoder): Metadata =
        decoder.decodeSerializableValue(MetadataSurrogate.serializer()).let { Metadata(it.entries, it.startTime) }

    override fun serialize(encoder: Encoder, value: Metadata) {
        encoder.encodeSerializableValue(MetadataSurrogate.serializer(), MetadataSurrogate(value.entries, value.startTime))
    }
}
