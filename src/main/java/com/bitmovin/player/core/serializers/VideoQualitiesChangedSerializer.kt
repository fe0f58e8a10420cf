/*
 * Reads and writes the VideoQualitiesChanged source event as two required lists of video
 * qualities, the old list at index 0 and the new list at index 1. Each VideoQuality inside the
 * lists goes through a contextual serializer, so the serializer for that type must come from the
 * format's serializers module. Deserialize tracks which lists arrived in a bit mask and throws
 * when either is absent. Only then does it construct the event. Serialize writes both lists in
 * index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object VideoQualitiesChangedSerializer : KSerializer<SourceEvent.VideoQualitiesChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualitiesChanged", null, 2).apply {
            addElement("oldVideoQualities", false)
            addElement("newVideoQualities", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualitiesChanged {
        var oldVideoQualities: List<VideoQuality>? = null
        var newVideoQualities: List<VideoQuality>? = null
        var seenFields = 0

        decoder.decodeStructure(descriptor) {
            // One list serializer is built per decode and shared by both elements, since both hold
            // the same element type.
            val videoQualityListSerializer = ListSerializer(ContextualSerializer(VideoQuality::class))

            if (decodeSequentially()) {
                oldVideoQualities = decodeSerializableElement(descriptor, 0, videoQualityListSerializer, null)
                newVideoQualities = decodeSerializableElement(descriptor, 1, videoQualityListSerializer, null)
                // Sequential mode delivers both lists in declaration order, so bits 1 and 2 are
                // set together as 3.
                seenFields = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        0 -> {
                            oldVideoQualities = decodeSerializableElement(descriptor, 0, videoQualityListSerializer, oldVideoQualities)
                            seenFields = seenFields or 1
                        }
                        1 -> {
                            newVideoQualities = decodeSerializableElement(descriptor, 1, videoQualityListSerializer, newVideoQualities)
                            seenFields = seenFields or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Both elements are required
        if ((seenFields and 3) != 3) {
            // Example: input with only newVideoQualities yields a mask of 2. Since 2 and 3 is 2,
            // this throws. An empty list still counts as present.
            throwMissingFieldException(seenFields, 3, descriptor)
        }

        // Once the mask holds 3, both lists were assigned by non-null decodes, so requireNotNull
        // only narrows their types.
        return SourceEvent.VideoQualitiesChanged(requireNotNull(oldVideoQualities), requireNotNull(newVideoQualities))
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualitiesChanged) = encoder.encodeStructure(descriptor) {
        val videoQualityListSerializer = ListSerializer(ContextualSerializer(VideoQuality::class))
        encodeSerializableElement(descriptor, 0, videoQualityListSerializer, value.oldVideoQualities)
        encodeSerializableElement(descriptor, 1, videoQualityListSerializer, value.newVideoQualities)
    }
}
