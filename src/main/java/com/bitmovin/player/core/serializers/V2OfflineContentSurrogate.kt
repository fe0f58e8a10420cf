/*
 * Holds the three values kept for offline content, a SourceConfig plus a content ID and a root
 * folder, and serializes them as a structure with the short keys a, b and c. The nested serializer
 * object owns the descriptor and decoding. Writing goes through the companion's write, which
 * encodes the fields in element order. The companion also holds the per-element serializers, and
 * only SourceConfig has one, resolved contextually. Decoding collects the fields with a three-bit
 * presence mask and builds the data class only when all three were read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal data class V2OfflineContentSurrogate(
    val sourceConfig: SourceConfig,
    val contentID: String,
    val rootFolder: String,
) {
    internal object OfflineContentSurrogateSerializer : GeneratedSerializer<V2OfflineContentSurrogate> {
        /**
         * Passing this lets the descriptor take its element descriptors from childSerializers.
         * Keys a, b and c map to sourceConfig, contentID and rootFolder in that order, so renaming
         * them changes the encoded keys and stops existing encoded data from decoding.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.bitmovin.player.json.serializers.V2OfflineContentSurrogate",
                this,
                3,
            ).apply {
                addElement("a", false)
                addElement("b", false)
                addElement("c", false)
            }

        @Suppress("LongMethod")
        override fun deserialize(decoder: Decoder): V2OfflineContentSurrogate {
            val compositeDecoder = decoder.beginStructure(descriptor)
            // Slot 0 holds the contextual SourceConfig serializer; its result comes back untyped,
            // hence the cast to SourceConfig.
            val typedSerializers = V2OfflineContentSurrogate.serializers
            var local0: SourceConfig? = null
            var index = 0
            var local1: String? = null
            var local2: String? = null
            var decoderInput = 0

            if (compositeDecoder.decodeSequentially()) {
                local0 = compositeDecoder.decodeSerializableElement(
                    descriptor,
                    0,
                    typedSerializers[0]!!,
                    null,
                ) as SourceConfig
                decoderInput = decoderInput or 1
                local1 = compositeDecoder.decodeStringElement(descriptor, 1)
                decoderInput = decoderInput or 2
                local2 = compositeDecoder.decodeStringElement(descriptor, 2)
                decoderInput = decoderInput or 4
            } else {
                var decoding = true
                while (decoding) {
                    index = compositeDecoder.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> decoding = false
                        0 -> {
                            local0 = compositeDecoder.decodeSerializableElement(
                                descriptor,
                                0,
                                typedSerializers[0]!!,
                                local0,
                            ) as SourceConfig
                            decoderInput = decoderInput or 1
                        }
                        1 -> {
                            local1 = compositeDecoder.decodeStringElement(descriptor, 1)
                            decoderInput = decoderInput or 2
                        }
                        2 -> {
                            local2 = compositeDecoder.decodeStringElement(descriptor, 2)
                            decoderInput = decoderInput or 4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            val decoderInput2 = decoderInput
            compositeDecoder.endStructure(descriptor)
            // Bits are sourceConfig = 1, contentID = 2 and rootFolder = 4. If only b is absent the
            // mask is 1 or 4 = 5, and 5 and 7 = 5, so the error reports contentID; after the check
            // all three !! assertions hold.
            if (7 != (decoderInput2 and 7)) {
                throwMissingFieldException(decoderInput2, 7, descriptor)
            }
            return V2OfflineContentSurrogate(local0!!, local1!!, local2!!)
        }

        @Suppress("LongMethod", "ArrayInDataClass")
        override fun childSerializers(): Array<KSerializer<*>> {
            val typedSerializers = V2OfflineContentSurrogate.serializers
            // The entries follow descriptor index order, and the two strings use the built-in
            // String serializer because the companion array leaves those slots null.
            return arrayOf(typedSerializers[0]!!, String.serializer(), String.serializer())
        }

        override fun serialize(encoder: Encoder, value: V2OfflineContentSurrogate) {
            encodeValue(encoder, value)
        }

        fun encodeValue(encoder: Encoder, value: V2OfflineContentSurrogate) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            V2OfflineContentSurrogate.write(value, compositeEncoder, descriptor)
            compositeEncoder.endStructure(descriptor)
        }
    }

    companion object {
        /**
         * There is one slot per element in index order; a null slot marks an element that is
         * written and read with the primitive string calls instead of a serializer.
         */
        private val serializers: Array<KSerializer<*>?> = arrayOf(
            ContextualSerializer(SourceConfig::class, null, emptyArray()),
            null,
            null,
        )

        @Suppress("UNCHECKED_CAST")
        fun write(self: V2OfflineContentSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val typedSerializers = serializers
            // The unchecked cast restores the element type that the array erases; it holds because
            // slot 0 is built for SourceConfig.
            output.encodeSerializableElement(
                serialDesc,
                0,
                typedSerializers[0] as KSerializer<SourceConfig>,
                self.sourceConfig,
            )
            output.encodeStringElement(serialDesc, 1, self.contentID)
            output.encodeStringElement(serialDesc, 2, self.rootFolder)
        }

        /**
         * Returns the nested serializer object, giving callers the same serializer() entry point
         * that this package uses for its other surrogates.
         */
        fun serializer(): KSerializer<V2OfflineContentSurrogate> = OfflineContentSurrogateSerializer
    }
}
