/*
 * Holds a picture-bearing frame's six values (MIME type, an optional description, an integer
 * picture type, raw picture bytes, id and type) and supplies a KSerializer that writes them as a
 * six-element structure and reads them back. The order of the addElement calls fixes element
 * indices 0 to 5, and serialize, deserialize and childSerializers all rely on that order. Decoding
 * records each element it sees as one bit of an integer mask and throws unless all six bits are
 * set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Constructor parameter order matches descriptor element indices 0 to 5, and description is the
 * only field that may be null.
 */
internal data class ApicFrameSurrogate(
    val mimeType: String,
    val description: String?,
    val pictureType: Int,
    val pictureData: ByteArray,
    val id: String,
    val type: String
) {

    companion object {
        fun serializer(): KSerializer<ApicFrameSurrogate> {
            return ApicFrameSurrogateSerializer
        }
    }

    internal object ApicFrameSurrogateSerializer : GeneratedSerializer<ApicFrameSurrogate> {
        /**
         * Passing this as the owning serializer lets the descriptor reach child descriptors
         * through childSerializers, and the count 6 must equal the number of addElement calls
         * below.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.json.serializers.ApicFrameSurrogate",
            this,
            6
        ).apply {
            // The false flag marks the element as not optional, so an absent key counts as missing
            // rather than taking a default.
            addElement("mimeType", false)
            addElement("description", false)
            addElement("pictureType", false)
            addElement("pictureData", false)
            addElement("id", false)
            addElement("type", false)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // Entries follow element index order, and index 1 is wrapped with nullable so a null
            // description is accepted.
            return arrayOf(
                StringSerializer,
                StringSerializer.nullable,
                IntSerializer,
                ByteArraySerializer,
                StringSerializer,
                StringSerializer
            )
        }

        override fun serialize(encoder: Encoder, value: ApicFrameSurrogate) {
            val compositeOutput = encoder.beginStructure(descriptor)
            compositeOutput.encodeStringElement(descriptor, 0, value.mimeType)
            // Nullable encoding writes a null description as a null value instead of rejecting it.
            compositeOutput.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.description)
            compositeOutput.encodeIntElement(descriptor, 2, value.pictureType)
            compositeOutput.encodeSerializableElement(descriptor, 3, ByteArraySerializer, value.pictureData)
            compositeOutput.encodeStringElement(descriptor, 4, value.id)
            compositeOutput.encodeStringElement(descriptor, 5, value.type)
            compositeOutput.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): ApicFrameSurrogate {
            val compositeInput = decoder.beginStructure(descriptor)
            var mimeType: String? = null
            var description: String? = null
            var pictureType = 0
            var pictureData: ByteArray? = null
            var id: String? = null
            var type: String? = null
            // There is one bit per element: mimeType 1, description 2, pictureType 4, pictureData
            // 8, id 16 and type 32, so a complete set is 63.
            var seenFields = 0
            // In sequential mode the decoder supplies every element in index order, so each is
            // read once and all six bits are set together.
            if (compositeInput.decodeSequentially()) {
                mimeType = compositeInput.decodeStringElement(descriptor, 0)
                description = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, description)
                pictureType = compositeInput.decodeIntElement(descriptor, 2)
                pictureData = compositeInput.decodeSerializableElement(descriptor, 3, ByteArraySerializer, pictureData)
                id = compositeInput.decodeStringElement(descriptor, 4)
                type = compositeInput.decodeStringElement(descriptor, 5)
                seenFields = 1 or 2 or 4 or 8 or 16 or 32
            } else {
                var finished = false
                while (!finished) {
                    // decodeElementIndex yields the next index present in the input, or -1 at the
                    // end of the structure; a repeated index overwrites the earlier value, and any
                    // index above 5 raises UnknownFieldException.
                    when (val i = compositeInput.decodeElementIndex(descriptor)) {
                        -1 -> finished = true
                        0 -> {
                            mimeType = compositeInput.decodeStringElement(descriptor, 0)
                            seenFields = seenFields or 1
                        }

                        1 -> {
                            // An explicit null still sets bit 2, so description may be null, but
                            // its key must still appear.
                            description = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, description)
                            seenFields = seenFields or 2
                        }

                        2 -> {
                            pictureType = compositeInput.decodeIntElement(descriptor, 2)
                            seenFields = seenFields or 4
                        }

                        3 -> {
                            pictureData = compositeInput.decodeSerializableElement(descriptor, 3, ByteArraySerializer, pictureData)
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
            // Example: input holding only mimeType, pictureType, pictureData and type gives
            // 1+4+8+32 = 45, and 45 and 63 is 45, not 63, so the call reports description and id
            // as missing.
            if (63 != (seenFields and 63)) {
                throwMissingFieldException(seenFields, 63, descriptor)
            }
            // The non-null assertions hold because the mask check has confirmed that each element
            // was decoded.
            return ApicFrameSurrogate(
                mimeType = mimeType!!,
                description = description,
                pictureType = pictureType,
                pictureData = pictureData!!,
                id = id!!,
                type = type!!
            )
        }
    }
}
