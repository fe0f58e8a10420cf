// UnknownFieldException is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Maps the warning to two elements, code at index 0 and message at index 1. The indices used in
 * deserialize and serialize must follow this element order.
 */
internal object PlayerWarningEventSerializer : KSerializer<PlayerEvent.Warning> {
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Warning") {
        element("code", PlayerWarningCodeSerializer.descriptor)
        element("message", String.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Warning {
        // Nullable holders let a missing field be detected once decoding ends.
        var code: PlayerWarningCode? = null
        var message: String? = null

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // A sequential decoder supplies elements in descriptor order, so both are read
                // directly with no previous value.
                code = decodeSerializableElement(descriptor, 0, PlayerWarningCodeSerializer, null)
                message = decodeStringElement(descriptor, 1)
            } else {
                // Otherwise fields may arrive in any order, and the loop runs until DECODE_DONE. A
                // repeated code is decoded with the earlier value passed as the old value. A
                // repeated message simply overwrites, so the last one wins.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            break@loop
                        }
                        0 -> {
                            code = decodeSerializableElement(descriptor, index, PlayerWarningCodeSerializer, code)
                        }
                        1 -> {
                            message = decodeStringElement(descriptor, index)
                        }
                        else -> {
                            throw UnknownFieldException(index)
                        }
                    }
                }
            }
        }

        // Both fields are required. Input such as {"message":"x"} ends the loop without a code and
        // fails here, naming "code" and the descriptor's serial name.
        if (code == null) {
            throw MissingFieldException("code", descriptor.serialName)
        }

        if (message == null) {
            throw MissingFieldException("message", descriptor.serialName)
        }

        // The !! are needed because vars assigned inside the decodeStructure lambda cannot be
        // smart cast after the null checks.
        return PlayerEvent.Warning(
            code = code!!,
            message = message!!,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Warning) {
        encoder.encodeStructure(descriptor) {
            // Written in descriptor order, matching what a sequential decoder expects.
            encodeSerializableElement(descriptor, 0, PlayerWarningCodeSerializer, value.code)
            encodeStringElement(descriptor, 1, value.message)
        }
    }
}
