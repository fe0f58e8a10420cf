/*
 * Hand-written serializer for PlayerEvent.VrStereoChanged that reads and writes one required
 * boolean element named "stereo". It follows the shape of plugin-generated code and relies on
 * internal kotlinx.serialization members, hence the suppressions and opt-in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object VrStereoChangedSerializer : KSerializer<PlayerEvent.VrStereoChanged> {
    override val descriptor: SerialDescriptor = vrStereoChangedSerialDescriptor()

    override fun deserialize(decoder: Decoder): PlayerEvent.VrStereoChanged = decoder.run {
        var stereo = false
        // seen1 is a bitmask of decoded elements. Bit 0 is set once stereo has been read.
        var seen1 = 0
        val dec = beginStructure(descriptor)
        // Sequential decoding means the format supplies every element in order, so index 0 is read
        // directly without asking for indices.
        if (dec.decodeSequentially()) {
            stereo = dec.decodeBooleanElement(descriptor, 0)
            seen1 = 1
        } else {
            loop@ while (true) {
                // Any index other than 0 or DECODE_DONE raises UnknownFieldException.
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        stereo = dec.decodeBooleanElement(descriptor, 0)
                        seen1 = 1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // If the input lacks stereo, for example an empty object, seen1 stays 0 and this throws a
        // missing-field error instead of defaulting to false.
        if (seen1 != 1) throwMissingFieldException(seen1, 1, descriptor)
        PlayerEvent.VrStereoChanged(stereo)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrStereoChanged) {
        encoder.run {
            val output = beginStructure(descriptor)
            output.encodeBooleanElement(descriptor, 0, value.isStereo)
            output.endStructure(descriptor)
        }
    }
}

/**
 * The descriptor carries the event's serial name, no generated serializer and one element.
 */
private fun vrStereoChangedSerialDescriptor() = PluginGeneratedSerialDescriptor(
    "com.bitmovin.player.api.event.PlayerEvent.VrStereoChanged",
    null,
    1,
).apply {
    // The false marks stereo as non-optional, matching the seen1 check in deserialize.
    addElement("stereo", false)
}
