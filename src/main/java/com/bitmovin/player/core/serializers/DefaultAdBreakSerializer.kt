/*
 * Handles a DefaultAdBreak as a four-element structure: an id string, a scheduleTime double, a
 * list of polymorphic Ad values and a nullable replaceContentDuration double. Deserialize gathers
 * each element into a nullable local and records it as one bit of a mask. If any of the four is
 * absent it throws; otherwise it passes the values to the DefaultAdBreak constructor. Serialize
 * writes the elements in the same index order. The indices in the descriptor and in both methods
 * must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.core.ads2.DefaultAdBreak
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object DefaultAdBreakSerializer : KSerializer<DefaultAdBreak> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.advertising.DefaultAdBreak", null, 4).apply {
            addElement("id", false)
            addElement("scheduleTime", false)
            addElement("ads", false)
            addElement("replaceContentDuration", false)
        }

    override fun deserialize(decoder: Decoder): DefaultAdBreak {
        var id: String? = null
        var scheduleTime: Double? = null
        var ads: List<Ad>? = null
        var replaceContentDuration: Double? = null
        // Bits 1, 2, 4 and 8 stand for indices 0 to 3, so 15 means all four were read.
        var seenFields = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0)
                scheduleTime = decodeDoubleElement(descriptor, 1)
                // Each Ad in the list goes through the polymorphic serializer. Every concrete Ad
                // subtype must therefore be registered in the format's serializers module, or
                // decoding it fails.
                ads = decodeSerializableElement(descriptor, 2, ListSerializer(PolymorphicSerializer(Ad::class)), null)
                replaceContentDuration = decodeNullableSerializableElement(descriptor, 3, Double.serializer(), null)
                seenFields = 15
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        0 -> {
                            id = decodeStringElement(descriptor, 0)
                            seenFields = seenFields or 1
                        }
                        1 -> {
                            scheduleTime = decodeDoubleElement(descriptor, 1)
                            seenFields = seenFields or 2
                        }
                        2 -> {
                            ads = decodeSerializableElement(descriptor, 2, ListSerializer(PolymorphicSerializer(Ad::class)), ads)
                            seenFields = seenFields or 4
                        }
                        3 -> {
                            // This value may be null in the input, but its key must still appear
                            // for bit 8 to be set.
                            replaceContentDuration = decodeNullableSerializableElement(descriptor, 3, Double.serializer(), replaceContentDuration)
                            seenFields = seenFields or 8
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // All four elements are required
        if ((seenFields and 15) != 15) {
            // Example: input lacking replaceContentDuration gives 1+2+4 = 7. Since 7 and 15 is 7,
            // this throws.
            throwMissingFieldException(seenFields, 15, descriptor)
        }

        // Once the mask check passes, id, scheduleTime and ads were each assigned by a decode that
        // returns non-null, so requireNotNull only narrows their types. replaceContentDuration
        // stays nullable.
        return DefaultAdBreak(requireNotNull(id), requireNotNull(scheduleTime), requireNotNull(ads), replaceContentDuration)
    }

    override fun serialize(encoder: Encoder, value: DefaultAdBreak) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.id)
        encodeDoubleElement(descriptor, 1, value.scheduleTime)
        encodeSerializableElement(descriptor, 2, ListSerializer(PolymorphicSerializer(Ad::class)), value.ads)
        encodeNullableSerializableElement(descriptor, 3, Double.serializer(), value.replaceContentDuration)
    }
}
