/*
 * Converts PlayerEvent.Playing to and from a structure with one required double element, time, at
 * index 0. Decoding reads it directly when the format decodes sequentially, or otherwise through
 * the index loop. It then throws a missing-field exception if time never appeared, so the 0.0
 * placeholder never reaches the created event.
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

internal object PlayingSerializer : KSerializer<PlayerEvent.Playing> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Playing", null, 1).apply {
            // Passing false makes time required, which the mask check in deserialize enforces.
            addElement("time", false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Playing) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeDoubleElement(desc, 0, value.time)
        compositeEncoder.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Playing {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Placeholder only. A value reaches the event only if bit 1 of the mask is set.
        var time = 0.0
        var bitMask0 = 0
        if (input.decodeSequentially()) {
            time = input.decodeDoubleElement(desc, 0)
            bitMask0 = 1
        } else {
            var complete = false
            while (!complete) {
                // Any index other than 0 or -1 is rejected as an unknown field.
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> {
                        complete = true
                    }

                    0 -> {
                        time = input.decodeDoubleElement(desc, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // A mask of 0, meaning empty input, fails here and reports time as missing.
        if (1 != (bitMask0 and 1)) {
            throwMissingFieldException(bitMask0, 1, desc)
        }
        return PlayerEvent.Playing(time)
    }
}
