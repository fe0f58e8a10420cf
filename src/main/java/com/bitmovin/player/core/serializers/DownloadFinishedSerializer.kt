/*
 * Converts SourceEvent.DownloadFinished to and from any kotlinx.serialization format as a
 * structure of seven required elements. The descriptor fixes each element's name and index 0 to 6,
 * and serialize and deserialize both address elements by those indexes. Serialize writes every
 * element in index order. Deserialize reads elements either in order, when the decoder allows it,
 * or by the indexes the decoder reports. It records each element seen as a bit in a mask and fails
 * unless all seven bits are set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object DownloadFinishedSerializer : KSerializer<SourceEvent.DownloadFinished> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.DownloadFinished", null, 7).apply {
            // Passing false marks the element as not optional, so missing-field errors treat its
            // absence as an error.
            addElement("downloadType", false)
            addElement("url", false)
            addElement("lastRedirectLocation", false)
            addElement("downloadTime", false)
            addElement("httpStatus", false)
            addElement("size", false)
            addElement("isSuccess", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.DownloadFinished) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The enum serializer is rebuilt on each call from HttpRequestType.values(). Deserialize
        // builds it the same way, so both sides see the same constants in the same order.
        compositeEncoder.encodeSerializableElement(
            desc,
            0,
            createSimpleEnumSerializer("com.bitmovin.player.api.network.HttpRequestType", HttpRequestType.values()),
            value.downloadType,
        )
        compositeEncoder.encodeStringElement(desc, 1, value.url)
        // The redirect location may be null, so it goes through the nullable path and is written
        // as an explicit null rather than skipped.
        compositeEncoder.encodeNullableSerializableElement(desc, 2, StringSerializer, value.lastRedirectLocation)
        compositeEncoder.encodeDoubleElement(desc, 3, value.downloadTime)
        compositeEncoder.encodeIntElement(desc, 4, value.httpStatus)
        compositeEncoder.encodeLongElement(desc, 5, value.size)
        compositeEncoder.encodeBooleanElement(desc, 6, value.isSuccess)
        compositeEncoder.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.DownloadFinished {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Reference fields start as null and primitives start at zero or false. These placeholders
        // never reach the result, because the mask check below throws unless every element was
        // decoded.
        var downloadType: HttpRequestType? = null
        var url: String? = null
        var lastRedirectLocation: String? = null
        var downloadTime = 0.0
        var httpStatus = 0
        var size = 0L
        var isSuccess = false

        // Bit i is set once element i is decoded. All seven bits together make 127 (binary
        // 1111111).
        var bitMask0 = 0
        // When the format guarantees that every element arrives in index order, each one is read
        // directly and the mask is set to 127 at once.
        if (input.decodeSequentially()) {
            downloadType = input.decodeSerializableElement(
                desc,
                0,
                createSimpleEnumSerializer("com.bitmovin.player.api.network.HttpRequestType", HttpRequestType.values()),
                null,
            )
            url = input.decodeStringElement(desc, 1)
            lastRedirectLocation = input.decodeNullableSerializableElement(desc, 2, StringSerializer, null)
            downloadTime = input.decodeDoubleElement(desc, 3)
            httpStatus = input.decodeIntElement(desc, 4)
            size = input.decodeLongElement(desc, 5)
            isSuccess = input.decodeBooleanElement(desc, 6)
            bitMask0 = 127
        } else {
            var complete = false
            while (!complete) {
                // decodeElementIndex reports elements in whatever order the input holds them and
                // returns -1 once none remain.
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> {
                        complete = true
                    }

                    0 -> {
                        // The value decoded so far is passed as the previous value, so a repeated
                        // key is decoded with the earlier result at hand.
                        downloadType = input.decodeSerializableElement(
                            desc,
                            0,
                            createSimpleEnumSerializer(
                                "com.bitmovin.player.api.network.HttpRequestType",
                                HttpRequestType.values(),
                            ),
                            downloadType,
                        )
                        // Worked example: if the input holds only elements 0, 1 and 6, the mask
                        // ends as 1 + 2 + 64 = 67.
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        url = input.decodeStringElement(desc, 1)
                        bitMask0 = bitMask0 or 2
                    }

                    2 -> {
                        lastRedirectLocation =
                            input.decodeNullableSerializableElement(desc, 2, StringSerializer, lastRedirectLocation)
                        bitMask0 = bitMask0 or 4
                    }

                    3 -> {
                        downloadTime = input.decodeDoubleElement(desc, 3)
                        bitMask0 = bitMask0 or 8
                    }

                    4 -> {
                        httpStatus = input.decodeIntElement(desc, 4)
                        bitMask0 = bitMask0 or 16
                    }

                    5 -> {
                        size = input.decodeLongElement(desc, 5)
                        bitMask0 = bitMask0 or 32
                    }

                    6 -> {
                        isSuccess = input.decodeBooleanElement(desc, 6)
                        bitMask0 = bitMask0 or 64
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before validation, so the decoder finishes consuming the object
        // even when a field turns out to be missing.
        input.endStructure(desc)
        // every element is required
        if (127 != (bitMask0 and 127)) {
            // Compares the mask with 127 and reports the missing element names from the
            // descriptor. A mask of 67 would report indexes 2 to 5.
            throwMissingFieldException(bitMask0, 127, desc)
        }
        // Once all bits are present, downloadType and url have been assigned, so the !! operators
        // hold. lastRedirectLocation is passed as decoded and may be null.
        return SourceEvent.DownloadFinished(
            downloadType!!,
            url!!,
            lastRedirectLocation,
            downloadTime,
            httpStatus,
            size,
            isSuccess,
        )
    }
}
