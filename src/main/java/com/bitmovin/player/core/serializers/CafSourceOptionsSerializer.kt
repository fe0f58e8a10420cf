/*
 * Reads and writes CafSourceOptions as a structure of two required booleans, withCredentials at
 * index 0 and manifestWithCredentials at index 1. Deserialize reads them into locals and tracks
 * which ones arrived in a bit mask. It rejects input that lacks either one, and only then calls
 * the constructor. Serialize writes both in index order. The element indices in the descriptor and
 * in both methods must stay aligned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.casting.data.caf.CafSourceOptions
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object CafSourceOptionsSerializer : KSerializer<CafSourceOptions> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.casting.data.caf.CafSourceOptions", null, 2).apply {
            addElement("withCredentials", false)
            addElement("manifestWithCredentials", false)
        }

    override fun deserialize(decoder: Decoder): CafSourceOptions {
        // These false starting values never reach the constructor, because a missing element
        // throws before construction.
        var withCredentials = false
        var manifestWithCredentials = false
        var seenFields = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                withCredentials = decodeBooleanElement(descriptor, 0)
                manifestWithCredentials = decodeBooleanElement(descriptor, 1)
                // Both elements were read in declaration order, so bits 1 and 2 are set together.
                seenFields = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        0 -> {
                            withCredentials = decodeBooleanElement(descriptor, 0)
                            seenFields = seenFields or 1
                        }
                        1 -> {
                            manifestWithCredentials = decodeBooleanElement(descriptor, 1)
                            seenFields = seenFields or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Both elements are required
        if ((seenFields and 3) != 3) {
            // Example: input with only manifestWithCredentials gives a mask of 2. Since 2 and 3 is
            // 2, this throws.
            throwMissingFieldException(seenFields, 3, descriptor)
        }

        return CafSourceOptions(withCredentials, manifestWithCredentials)
    }

    /**
     * Both booleans are always written, false included, so the output passes the required-element
     * check in deserialize.
     */
    override fun serialize(encoder: Encoder, value: CafSourceOptions) = encoder.encodeStructure(descriptor) {
        encodeBooleanElement(descriptor, 0, value.withCredentials)
        encodeBooleanElement(descriptor, 1, value.manifestWithCredentials)
    }
}
