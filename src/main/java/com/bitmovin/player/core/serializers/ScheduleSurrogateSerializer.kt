/*
 * Writes a ScheduleSurrogate as one structure keyed by the positions of its ad items, each encoded
 * with AdItemSerializer; because the shape depends on the schedule length, the descriptor is
 * rebuilt for each value.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ScheduleSurrogateSerializer : KSerializer<ScheduleSurrogate> {
    /**
     * This descriptor has no elements; the descriptor actually used for writing is the one built
     * per call in encodeValue.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {}

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ScheduleSurrogate not implemented")
    }

    override fun serialize(encoder: Encoder, value: ScheduleSurrogate) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: ScheduleSurrogate) {
        // One element per scheduled ad item, named by its index
        val descriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {
            value.schedule.forEachIndexed { i, _ ->
                element(i.toString(), AdItemSerializer.descriptor)
            }
        }
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Index i matches the descriptor because both loops walk the same list in the same order;
        // a three-item schedule yields keys 0, 1 and 2, and an empty schedule yields an empty
        // structure.
        value.schedule.forEachIndexed { i, adItem ->
            compositeEncoder.encodeSerializableElement(descriptor, i, AdItemSerializer, adItem)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
