/*
 * Reads and writes SourceEvent.Error for kotlinx.serialization formats as two required elements,
 * code and message, with the code delegated to SourceErrorCodeSerializer. deserialize fills local
 * variables in one sequential pass or by looping on element indices until the end marker, keeping
 * a bit mask of what arrived. Both bits must be set or a missing-field error is raised. serialize
 * writes code then message unconditionally, and the event is rebuilt with null as its third
 * argument, since that value is never encoded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object SourceErrorEventSerializer : KSerializer<SourceEvent.Error> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Error", null, 2).apply {
            addElement("code", false)
            addElement("message", false)
        }

    public override fun deserialize(decoder: Decoder): SourceEvent.Error {
        // bitMask0 uses bit 0 for code and bit 1 for message; the sequential path sets 3 directly
        // because it reads both.
        var bitMask0 = 0
        var local0: SourceErrorCode? = null
        var local1: String? = null
        val inputComposite = decoder.beginStructure(descriptor)
        if (inputComposite.decodeSequentially()) {
            local0 = inputComposite.decodeSerializableElement(descriptor, 0, SourceErrorCodeSerializer, null)
            local1 = inputComposite.decodeStringElement(descriptor, 1)
            bitMask0 = 3
        } else {
            var loop = true
            while (loop) {
                val index = inputComposite.decodeElementIndex(descriptor)
                // -1 ends the loop; indices outside 0 and 1 raise UnknownFieldException rather
                // than being ignored.
                when (index) {
                    -1 -> {
                        loop = false
                    }

                    0 -> {
                        local0 = inputComposite.decodeSerializableElement(
                            this@SourceErrorEventSerializer.descriptor,
                            0,
                            SourceErrorCodeSerializer,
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
        // Example: an empty structure leaves bitMask0 at 0, so 0 and 3 differs from 3 and both
        // code and message are reported missing.
        if (3 != (bitMask0 and 3)) {
            throwMissingFieldException(bitMask0, 3, descriptor)
        }
        return SourceEvent.Error(local0!!, local1!!, null)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Error) {
        val outputComposite = encoder.beginStructure(descriptor)
        outputComposite.encodeSerializableElement(
            this@SourceErrorEventSerializer.descriptor,
            0,
            SourceErrorCodeSerializer,
            value.code
        )
        outputComposite.encodeStringElement(this@SourceErrorEventSerializer.descriptor, 1, value.message)
        outputComposite.endStructure(descriptor)
    }
}
