/*
 * Holds an ad item's source type, offset and tag, and supplies a KSerializer that writes them as a
 * three-element structure and reads them back. The AdSourceType element goes through its own
 * serializer, kept in a companion array, while offset and tag use StringSerializer directly.
 * Decoding records seen elements in a three-bit mask and fails unless all three bits are set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Element indices are client 0, offset 1 and tag 2, matching the parameter order.
 */
internal data class SingleSourceAdItemSurrogate(
    val client: AdSourceType,
    val offset: String,
    val tag: String,
) {

    companion object {
        /**
         * The array has one slot per element, but only index 0 is filled, because the two string
         * elements call StringSerializer directly.
         */
        private val serializers = arrayOfNulls<KSerializer<*>>(3).apply {
            set(0, AdSourceType.serializer())
        }

        fun serializer(): KSerializer<SingleSourceAdItemSurrogate> {
            return SingleSourceAdItemSurrogateSerializer
        }
    }

    internal object SingleSourceAdItemSurrogateSerializer : GeneratedSerializer<SingleSourceAdItemSurrogate> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.json.serializers.SingleSourceAdItemSurrogate",
            this,
            3
        ).apply {
            // Each of the three elements is required, so an absent key is reported as missing.
            addElement("client", false)
            addElement("offset", false)
            addElement("tag", false)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                serializers[0]!!,
                StringSerializer,
                StringSerializer
            )
        }

        /**
         * The stored serializer is typed KSerializer<*>, so it must be cast to
         * KSerializer<AdSourceType> before encoding client.
         */
        @Suppress("UNCHECKED_CAST")
        override fun serialize(encoder: Encoder, value: SingleSourceAdItemSurrogate) {
            val compositeOutput = encoder.beginStructure(descriptor)
            compositeOutput.encodeSerializableElement(descriptor, 0, serializers[0] as KSerializer<AdSourceType>, value.client)
            compositeOutput.encodeStringElement(descriptor, 1, value.offset)
            compositeOutput.encodeStringElement(descriptor, 2, value.tag)
            compositeOutput.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): SingleSourceAdItemSurrogate {
            val compositeInput = decoder.beginStructure(descriptor)
            // The shared array is copied into a local before decoding begins.
            val localSerializers = serializers
            var client: AdSourceType? = null
            var offset: String? = null
            var tag: String? = null
            var seenFields = 0
            if (compositeInput.decodeSequentially()) {
                // The decoded value comes back untyped from the star-projected serializer and is
                // cast back to AdSourceType?.
                client = compositeInput.decodeSerializableElement(descriptor, 0, localSerializers[0]!!, client) as AdSourceType?
                offset = compositeInput.decodeStringElement(descriptor, 1)
                tag = compositeInput.decodeStringElement(descriptor, 2)
                // Bits are client 1, offset 2 and tag 4, so a complete set is 7.
                seenFields = 1 or 2 or 4
            } else {
                var finished = false
                while (!finished) {
                    // Elements may arrive in any order until -1 ends the loop, and any index above
                    // 2 throws UnknownFieldException.
                    when (val i = compositeInput.decodeElementIndex(descriptor)) {
                        -1 -> finished = true
                        0 -> {
                            client = compositeInput.decodeSerializableElement(descriptor, 0, localSerializers[0]!!, client) as AdSourceType?
                            seenFields = seenFields or 1
                        }

                        1 -> {
                            offset = compositeInput.decodeStringElement(descriptor, 1)
                            seenFields = seenFields or 2
                        }

                        2 -> {
                            tag = compositeInput.decodeStringElement(descriptor, 2)
                            seenFields = seenFields or 4
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            compositeInput.endStructure(descriptor)
            // Example: input lacking offset leaves seenFields at 1+4 = 5, and 5 and 7 is 5, not 7,
            // so decoding fails with offset reported missing.
            if (7 != (seenFields and 7)) {
                throwMissingFieldException(seenFields, 7, descriptor)
            }
            // All three assertions are covered by the mask check above.
            return SingleSourceAdItemSurrogate(
                client = client!!,
                offset = offset!!,
                tag = tag!!
            )
        }
    }
}
