/*
 * Holds the fields of a date range metadata entry in plain serializable types and converts it to
 * and from an eight-element structure through its nested Serializer object. The descriptor,
 * childSerializers, the decode branches and the encode calls all address elements by the same
 * indices 0 to 7. Adding or reordering a property therefore means changing all four together.
 * Decoding tracks the elements it has seen in an eight-bit set and rejects input lacking any
 * element, including the nullable ones, before it builds the data class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = DateRangeMetadataSurrogate.Serializer::class)
internal data class DateRangeMetadataSurrogate(
    val id: String,
    val classLabel: String?,
    val startDate: Double,
    val duration: Double?,
    val plannedDuration: Double?,
    val endOnNext: Boolean,
    val clientAttributes: Map<String, String>,
    val type: String,
) {
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<DateRangeMetadataSurrogate> {
        /**
         * Passing this links the descriptor to childSerializers, from which the element
         * descriptors are taken. Every element is required, so the input must also carry the
         * properties whose value is null.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.json.serializers.DateRangeMetadataSurrogate",
            this,
            8
        ).apply {
            addElement("id", false)
            addElement("classLabel", false)
            addElement("startDate", false)
            addElement("duration", false)
            addElement("plannedDuration", false)
            addElement("endOnNext", false)
            addElement("clientAttributes", false)
            addElement("type", false)
        }

        /**
         * The entries follow element order: positions 1, 3 and 4 are nullable, and position 6 maps
         * strings to strings.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer().nullable,
            Double.serializer(),
            Double.serializer().nullable,
            Double.serializer().nullable,
            Boolean.serializer(),
            MapSerializer(String.serializer(), String.serializer()),
            String.serializer(),
        )

        override fun deserialize(decoder: Decoder): DateRangeMetadataSurrogate = with(decoder.beginStructure(descriptor)) {
            var id: String? = null
            var classLabel: String? = null
            var startDate: Double? = null
            var duration: Double? = null
            var plannedDuration: Double? = null
            // endOnNext starts as false instead of null because it is a primitive. Its presence is
            // still enforced through bit 0x20.
            var endOnNext = false
            var clientAttributes: Map<String, String>? = null
            var type: String? = null
            // Bit set of the elements decoded so far
            var seen = 0

            // A sequential decoder supplies all eight elements in order, so seen becomes 255, with
            // all eight bits set, without any checks.
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0)
                classLabel = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                startDate = decodeDoubleElement(descriptor, 2)
                duration = decodeNullableSerializableElement(descriptor, 3, Double.serializer(), null)
                plannedDuration = decodeNullableSerializableElement(descriptor, 4, Double.serializer(), null)
                endOnNext = decodeBooleanElement(descriptor, 5)
                clientAttributes = decodeSerializableElement(descriptor, 6, MapSerializer(String.serializer(), String.serializer()), null)
                type = decodeStringElement(descriptor, 7)
                seen = 255
            } else {
                loop@ while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            id = decodeStringElement(descriptor, 0)
                            // Each index i sets bit 1 shl i, from 1 for id up to 0x80 for type.
                            seen = seen or 1
                        }
                        1 -> {
                            // The previous value is passed back in so that a repeated element can
                            // be merged by serializers that support merging.
                            classLabel = decodeNullableSerializableElement(descriptor, 1, String.serializer(), classLabel)
                            seen = seen or 2
                        }
                        2 -> {
                            startDate = decodeDoubleElement(descriptor, 2)
                            seen = seen or 4
                        }
                        3 -> {
                            duration = decodeNullableSerializableElement(descriptor, 3, Double.serializer(), duration)
                            seen = seen or 8
                        }
                        4 -> {
                            plannedDuration = decodeNullableSerializableElement(descriptor, 4, Double.serializer(), plannedDuration)
                            seen = seen or 0x10
                        }
                        5 -> {
                            endOnNext = decodeBooleanElement(descriptor, 5)
                            seen = seen or 0x20
                        }
                        6 -> {
                            // For a repeated clientAttributes element, the map serializer starts
                            // from the map read so far, so entries from both occurrences end up in
                            // one map.
                            clientAttributes = decodeSerializableElement(descriptor, 6, MapSerializer(String.serializer(), String.serializer()), clientAttributes)
                            seen = seen or 0x40
                        }
                        7 -> {
                            type = decodeStringElement(descriptor, 7)
                            seen = seen or 0x80
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            endStructure(descriptor)
            // Example: input lacking duration leaves bit 8 clear, so seen is 247 and the exception
            // lists duration. Because of this check, the non-null assertions below cannot fail for
            // id, startDate, clientAttributes or type.
            if ((seen and 255) != 255) {
                throwMissingFieldException(seen, 255, descriptor)
            }
            DateRangeMetadataSurrogate(
                id = id!!,
                classLabel = classLabel,
                startDate = startDate!!,
                duration = duration,
                plannedDuration = plannedDuration,
                endOnNext = endOnNext,
                clientAttributes = clientAttributes!!,
                type = type!!
            )
        }

        /**
         * Nullable elements are written even when null, so the output always carries all eight
         * elements and passes the required-element check on decoding.
         */
        override fun serialize(encoder: Encoder, value: DateRangeMetadataSurrogate) = encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.classLabel)
            encodeDoubleElement(descriptor, 2, value.startDate)
            encodeNullableSerializableElement(descriptor, 3, Double.serializer(), value.duration)
            encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.plannedDuration)
            encodeBooleanElement(descriptor, 5, value.endOnNext)
            encodeSerializableElement(descriptor, 6, MapSerializer(String.serializer(), String.serializer()), value.clientAttributes)
            encodeStringElement(descriptor, 7, value.type)
        }
    }
}
