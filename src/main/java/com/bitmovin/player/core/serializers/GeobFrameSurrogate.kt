/*
 * Holds a file-like frame's six values (MIME type, filename, description, raw data bytes, id and
 * type) and supplies a KSerializer that writes them as a six-element structure and reads them
 * back. Unlike the picture surrogate, every field here is non-nullable, so decoding rejects null
 * as well as absent values. Deserialization tracks seen element indices in a six-bit mask and
 * fails unless it equals 63.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Parameter order mirrors descriptor element indices 0 to 5, which serialize and deserialize both
 * use.
 */
internal data class GeobFrameSurrogate(
    val mimeType: String,
    val filename: String,
    val description: String,
    val data: ByteArray,
    val id: String,
    val type: String
) {

    companion object {
        fun serializer(): KSerializer<GeobFrameSurrogate> {
            // Always hands back the single GeobFrameSurrogateSerializer object.
            return GeobFrameSurrogateSerializer
        }
    }

    internal object GeobFrameSurrogateSerializer : GeneratedSerializer<GeobFrameSurrogate> {
        /**
         * The descriptor's element count of 6 must agree with the six addElement calls and the six
         * childSerializers entries.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.json.serializers.GeobFrameSurrogate",
            this,
            6
        ).apply {
            // Each element is marked not optional, so omitting any key makes decoding fail.
            addElement("mimeType", false)
            addElement("filename", false)
            addElement("description", false)
            addElement("data", false)
            addElement("id", false)
            addElement("type", false)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // The array is indexed by element position; the three plain strings before the bytes
            // share StringSerializer, and index 3 uses ByteArraySerializer.
            return arrayOf(
                StringSerializer,
                StringSerializer,
                StringSerializer,
                ByteArraySerializer,
                StringSerializer,
                StringSerializer
            )
        }

        override fun serialize(encoder: Encoder, value: GeobFrameSurrogate) {
            // Elements are written in index order between beginStructure and endStructure.
            val compositeOutput = encoder.beginStructure(descriptor)
            compositeOutput.encodeStringElement(descriptor, 0, value.mimeType)
            compositeOutput.encodeStringElement(descriptor, 1, value.filename)
            compositeOutput.encodeStringElement(descriptor, 2, value.description)
            compositeOutput.encodeSerializableElement(descriptor, 3, ByteArraySerializer, value.data)
            compositeOutput.encodeStringElement(descriptor, 4, value.id)
            compositeOutput.encodeStringElement(descriptor, 5, value.type)
            compositeOutput.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): GeobFrameSurrogate {
            val compositeInput = decoder.beginStructure(descriptor)
            var mimeType: String? = null
            var filename: String? = null
            var description: String? = null
            var data: ByteArray? = null
            var id: String? = null
            var type: String? = null
            // Bits map as mimeType 1, filename 2, description 4, data 8, id 16 and type 32.
            var seenFields = 0
            // When the decoder guarantees ordered, complete input, all six elements are read
            // directly and the mask is set to 63 in one step.
            if (compositeInput.decodeSequentially()) {
                mimeType = compositeInput.decodeStringElement(descriptor, 0)
                filename = compositeInput.decodeStringElement(descriptor, 1)
                description = compositeInput.decodeStringElement(descriptor, 2)
                data = compositeInput.decodeSerializableElement(descriptor, 3, ByteArraySerializer, data)
                id = compositeInput.decodeStringElement(descriptor, 4)
                type = compositeInput.decodeStringElement(descriptor, 5)
                seenFields = 1 or 2 or 4 or 8 or 16 or 32
            } else {
                var finished = false
                while (!finished) {
                    // The index-driven loop accepts elements in any order until -1, and an
                    // unexpected index throws UnknownFieldException.
                    when (val i = compositeInput.decodeElementIndex(descriptor)) {
                        -1 -> finished = true
                        0 -> {
                            mimeType = compositeInput.decodeStringElement(descriptor, 0)
                            seenFields = seenFields or 1
                        }

                        1 -> {
                            filename = compositeInput.decodeStringElement(descriptor, 1)
                            seenFields = seenFields or 2
                        }

                        2 -> {
                            description = compositeInput.decodeStringElement(descriptor, 2)
                            seenFields = seenFields or 4
                        }

                        3 -> {
                            // The current value of data is passed as the previous value for the
                            // decoder to use when merging.
                            data = compositeInput.decodeSerializableElement(descriptor, 3, ByteArraySerializer, data)
                            seenFields = seenFields or 8
                        }

                        4 -> {
                            id = compositeInput.decodeStringElement(descriptor, 4)
                            seenFields = seenFields or 16
                        }

                        5 -> {
                            type = compositeInput.decodeStringElement(descriptor, 5)
                            seenFields = seenFields or 32
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            compositeInput.endStructure(descriptor)
            // Example: if filename is absent, seenFields is 1+4+8+16+32 = 61, and 61 and 63 is 61,
            // so the call raises a missing-field error naming filename.
            if (63 != (seenFields and 63)) {
                throwMissingFieldException(seenFields, 63, descriptor)
            }
            // The assertions rely on the mask check above having confirmed that every element was
            // assigned.
            return GeobFrameSurrogate(
                mimeType = mimeType!!,
                filename = filename!!,
                description = description!!,
                data = data!!,
                id = id!!,
                type = type!!
            )
        }
    }
}
