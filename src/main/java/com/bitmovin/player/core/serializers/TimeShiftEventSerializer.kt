/*
 * Reads and writes PlayerEvent.TimeShift for kotlinx.serialization formats as two required double
 * elements, position at index 0 and target at index 1. Decoding tracks each element read in a bit
 * mask and throws a missing-field error unless both arrived, so the 0.0 starting values of the
 * locals are never returned for absent input. Encoding writes both doubles in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object TimeShiftEventSerializer : KSerializer<PlayerEvent.TimeShift> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeShift", null, 2).apply {
            addElement("position", false)
            addElement("target", false)
        }

    public override fun deserialize(decoder: Decoder): PlayerEvent.TimeShift {
        var bitMask0 = 0
        var local0 = 0.0
        var local1 = 0.0
        val inputComposite = decoder.beginStructure(descriptor)
        if (inputComposite.decodeSequentially()) {
            local0 = inputComposite.decodeDoubleElement(descriptor, 0)
            local1 = inputComposite.decodeDoubleElement(descriptor, 1)
            // Sequential decoding reads both doubles in order, so both bits are set together.
            bitMask0 = 3
        } else {
            var loop = true
            while (loop) {
                val index = inputComposite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        loop = false
                    }

                    0 -> {
                        local0 = inputComposite.decodeDoubleElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        // A repeated target simply overwrites local1, since double elements carry
                        // no previous value.
                        local1 = inputComposite.decodeDoubleElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        inputComposite.endStructure(descriptor)
        // Example: input with position 12.0 only sets bitMask0 to 1; 1 and 3 is 1, so the call
        // throws and no event with target 0.0 is created.
        if (3 != (bitMask0 and 3)) {
            throwMissingFieldException(bitMask0, 3, descriptor)
        }
        return PlayerEvent.TimeShift(local0, local1)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeShift) {
        val outputComposite = encoder.beginStructure(descriptor)
        outputComposite.encodeDoubleElement(this@TimeShiftEventSerializer.descriptor, 0, value.position)
        outputComposite.encodeDoubleElement(this@TimeShiftEventSerializer.descriptor, 1, value.target)
        outputComposite.endStructure(descriptor)
    }
}
