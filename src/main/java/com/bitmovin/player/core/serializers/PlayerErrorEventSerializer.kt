/*
 * Converts PlayerEvent.Error to and from kotlinx.serialization formats as a structure of two
 * required elements, the error code and the message, with the code handled by
 * PlayerErrorCodeSerializer. Reading takes either the sequential path or the index loop and marks
 * each element found in a bit mask. It throws a missing-field error unless both bits are set,
 * while writing always emits both elements. Only these two elements travel, so the event's third
 * constructor argument is always null after decoding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object PlayerErrorEventSerializer : KSerializer<PlayerEvent.Error> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Error", null, 2).apply {
            addElement("code", false)
            addElement("message", false)
        }

    public override fun deserialize(decoder: Decoder): PlayerEvent.Error {
        // Bit 0 stands for code and bit 1 for message, so a value of 3 means both were read.
        var bitMask0 = 0
        var local0: PlayerErrorCode? = null
        var local1: String? = null
        val inputComposite = decoder.beginStructure(descriptor)
        if (inputComposite.decodeSequentially()) {
            local0 = inputComposite.decodeSerializableElement(descriptor, 0, PlayerErrorCodeSerializer, null)
            local1 = inputComposite.decodeStringElement(descriptor, 1)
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
                        // local0 is passed as the previous value, so a repeated code element is
                        // decoded with the earlier one available, and the last one read is kept.
                        local0 = inputComposite.decodeSerializableElement(
                            this@PlayerErrorEventSerializer.descriptor,
                            0,
                            PlayerErrorCodeSerializer,
                            local0
                        )
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        local1 = inputComposite.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        inputComposite.endStructure(descriptor)
        // Example: input with only message gives bitMask0 2; 2 and 3 is 2, not 3, so code is
        // reported missing and the !! below is never reached on incomplete input.
        if (3 != (bitMask0 and 3)) {
            throwMissingFieldException(bitMask0, 3, descriptor)
        }
        return PlayerEvent.Error(local0!!, local1!!, null)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Error) {
        val outputComposite = encoder.beginStructure(descriptor)
        outputComposite.encodeSerializableElement(
            this@PlayerErrorEventSerializer.descriptor,
            0,
            PlayerErrorCodeSerializer,
            value.code
        )
        outputComposite.encodeStringElement(this@PlayerErrorEventSerializer.descriptor, 1, value.message)
        outputComposite.endStructure(descriptor)
    }
}
