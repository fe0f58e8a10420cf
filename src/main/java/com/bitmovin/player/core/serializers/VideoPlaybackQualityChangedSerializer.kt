/*
 * Converts a VideoPlaybackQualityChanged event to and from a structure with two required elements,
 * sourceQuality and targetQuality, which hold its old and new VideoQuality. Both qualities are
 * resolved through ContextualSerializer, so the VideoQuality serializer comes from the serializers
 * module registered with the format. serialize writes both elements every time, even when null.
 * deserialize tracks which elements arrived in a bit mask and rejects input that lacks either key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VideoPlaybackQualityChangedSerializer : KSerializer<PlayerEvent.VideoPlaybackQualityChanged> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VideoPlaybackQualityChanged") {
        // Non-optional requires the key, not a value: a null that is present still satisfies the
        // check in deserialize.
        element("sourceQuality", ContextualSerializer(VideoQuality::class).descriptor, isOptional = false)
        element("targetQuality", ContextualSerializer(VideoQuality::class).descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VideoPlaybackQualityChanged) {
        encoder.encodeStructure(descriptor) {
            // oldVideoQuality maps to index 0, sourceQuality, and newVideoQuality maps to index 1,
            // targetQuality. The read side keeps this order when it builds the event.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class), value.oldVideoQuality)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class), value.newVideoQuality)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VideoPlaybackQualityChanged {
        var sourceQuality: VideoQuality? = null
        var targetQuality: VideoQuality? = null
        // Bit i is set once element i has been read
        var bitMask = 0

        decoder.decodeStructure(descriptor) {
            // Sequential formats supply both elements in order, so the mask becomes 3 without
            // tracking each element.
            if (decodeSequentially()) {
                sourceQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class), null)
                targetQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class), null)
                bitMask = 3
            } else {
                loop@ while (true) {
                    // Keyed formats return indexes in any order until DECODE_DONE. Each hit sets
                    // its bit, the earlier value is passed along as previousValue, and an index
                    // other than 0 or 1 throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            sourceQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class), sourceQuality)
                            bitMask = bitMask or (1 shl 0)
                        }
                        1 -> {
                            targetQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class), targetQuality)
                            bitMask = bitMask or (1 shl 1)
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Example: input carrying only targetQuality gives a mask of 2. Since 2 and 3 is 2, not 3,
        // throwMissingFieldException names sourceQuality as missing.
        if ((bitMask and 3) != 3) {
            throwMissingFieldException(bitMask, 3, descriptor)
        }
        // The value read as sourceQuality is passed first and the value read as targetQuality
        // second, mirroring the order used in serialize.
        return PlayerEvent.VideoPlaybackQualityChanged(sourceQuality, targetQuality)
    }
}
