/*
 * Converts a SourceEvent.VideoDownloadQualityChanged to and from a structure of two nullable
 * VideoQuality elements, sourceQuality and targetQuality. These map to the event's oldVideoQuality
 * and newVideoQuality. Both go through a contextual serializer, so the format's serializers module
 * must provide one for VideoQuality. Decoding requires both elements to be present even though
 * either may hold null, and encoding always writes both.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object VideoDownloadQualityChangedSerializer : KSerializer<SourceEvent.VideoDownloadQualityChanged> {
    /**
     * Index 0 is the old quality and index 1 the new one. Swapping them would swap the event's
     * qualities without any error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoDownloadQualityChanged", null, 2).apply {
        addElement("sourceQuality", false)
        addElement("targetQuality", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoDownloadQualityChanged = with(decoder.beginStructure(descriptor)) {
        var sourceQuality: VideoQuality? = null
        var targetQuality: VideoQuality? = null
        // Bit set of the elements decoded so far
        var seen = 0

        // Sequential mode reads both elements in order, either of which may be null, and marks
        // both bits (3).
        if (decodeSequentially()) {
            sourceQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class), null)
            targetQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class), null)
            seen = 3
        } else {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        sourceQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class), sourceQuality)
                        seen = seen or 1
                    }
                    1 -> {
                        targetQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class), targetQuality)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        endStructure(descriptor)
        // This checks presence, not non-nullness. Input with sourceQuality set to null and
        // targetQuality given yields seen 3 and an event with a null oldVideoQuality. Input
        // lacking targetQuality leaves seen at 1 and fails.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // No non-null assertion is needed because the event accepts null for either quality.
        SourceEvent.VideoDownloadQualityChanged(oldVideoQuality = sourceQuality, newVideoQuality = targetQuality)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoDownloadQualityChanged) = encoder.encodeStructure(descriptor) {
        encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class), value.oldVideoQuality)
        encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class), value.newVideoQuality)
    }
}
