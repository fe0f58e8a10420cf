/*
 * Holds the advertising schedule and an optional list of IMA UI elements, and serializes them with
 * a hand-written serializer laid out the way the serialization plugin generates one. The
 * descriptor fixes element 0 as schedule and element 1 as a nullable list. childSerializers,
 * serialize and deserialize all rely on those same indices, so reordering or adding an element
 * means changing all four together. Decoding takes a direct path when the format decodes
 * sequentially; otherwise it reads keys in any order, records each key it sees in a bit mask, and
 * rejects input where either key is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.ima.ImaUiElement
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

internal data class AdvertisingConfigSurrogate(
    val schedule: ScheduleSurrogate,
    val imaUiElements: List<ImaUiElement>?,
) {
    /**
     * Returns the singleton serializer object, so every call yields the same instance.
     */
    companion object {
        fun serializer(): KSerializer<AdvertisingConfigSurrogate> = AdvertisingConfigSurrogateSerializer
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    internal object AdvertisingConfigSurrogateSerializer : GeneratedSerializer<AdvertisingConfigSurrogate> {
        /**
         * The element names here are the keys the format reads and writes: index 0 is schedule and
         * index 1 is the nullable list, in the order serialize and deserialize use below.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.bitmovin.player.json.serializers.AdvertisingConfigSurrogate") {
                element("schedule", ScheduleSurrogate.serializer().descriptor)
                element("imaUiElements", ListSerializer(serializer<ImaUiElement>()).nullable.descriptor)
            }

        /**
         * Serializers must be listed in descriptor index order, with the list serializer wrapped
         * in nullable just as the descriptor wraps it.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(
                ScheduleSurrogate.serializer(),
                ListSerializer(serializer<ImaUiElement>()).nullable,
            )

        override fun deserialize(decoder: Decoder): AdvertisingConfigSurrogate {
            return decoder.decodeStructure(descriptor) {
                var schedule: ScheduleSurrogate? = null
                var imaUiElements: List<ImaUiElement>? = null
                var seenElements = 0
                // When this is true, the decoder reads elements strictly in index order without
                // decodeElementIndex, so both are read directly and the mask is set to 3 at once.
                if (decodeSequentially()) {
                    schedule = decodeSerializableElement(descriptor, 0, ScheduleSurrogate.serializer())
                    imaUiElements =
                        decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ListSerializer(serializer<ImaUiElement>()),
                        )
                    seenElements = 3
                } else {
                    do {
                        // Out-of-order path: the index returned for each key chooses the field,
                        // and passing the value decoded so far hands it to the decoder as the
                        // previous value if a key repeats.
                        when (val index = decodeElementIndex(descriptor)) {
                            0 -> {
                                schedule =
                                    decodeSerializableElement(descriptor, 0, ScheduleSurrogate.serializer(), schedule)
                                // Bit value 1 marks schedule and bit value 2 marks the list, so
                                // once both keys have been seen the mask is 3.
                                seenElements = seenElements or 1
                            }

                            1 -> {
                                imaUiElements =
                                    decodeNullableSerializableElement(
                                        descriptor,
                                        1,
                                        ListSerializer(serializer<ImaUiElement>()),
                                        imaUiElements,
                                    )
                                seenElements = seenElements or 2
                            }

                            CompositeDecoder.DECODE_DONE -> break
                            else -> throw UnknownFieldException(index)
                        }
                    } while (true)
                }
                // both elements are required, even though the list may be null
                if ((seenElements and 3) != 3) {
                    // Example: input with only a schedule key leaves the mask at 1; 1 and 3 is 1,
                    // not 3, so the exception reports imaUiElements as missing.
                    throwMissingFieldException(seenElements, 3, descriptor)
                }
                // A set bit 0 means schedule was assigned a decoded non-null value, so this !!
                // cannot throw.
                AdvertisingConfigSurrogate(schedule!!, imaUiElements)
            }
        }

        override fun serialize(
            encoder: Encoder,
            value: AdvertisingConfigSurrogate,
        ) {
            // Writes both elements in index order; a null list goes through
            // encodeNullableSerializableElement, which passes the null to the encoder as the
            // element's value.
            encoder.encodeStructure(descriptor) {
                encodeSerializableElement(descriptor, 0, ScheduleSurrogate.serializer(), value.schedule)
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    ListSerializer(serializer<ImaUiElement>()),
                    value.imaUiElements,
                )
            }
        }

        /**
         * The surrogate has no type parameters, so there are no parameter serializers to report.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    }
}
