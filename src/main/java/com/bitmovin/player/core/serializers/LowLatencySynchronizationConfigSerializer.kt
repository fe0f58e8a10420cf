/*
 * Custom kotlinx.serialization serializer for LowLatencySynchronizationConfig, which has two
 * optional double thresholds and one required float rate. Decoding starts the thresholds at 1.0
 * and 4.0 and overwrites them with whatever the input holds. It tracks the elements read in a bit
 * mask, so that only a missing playbackRate fails. Encoding mirrors those defaults: a threshold
 * equal to its default is left out unless the format asks for defaults, so decoding restores the
 * same value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object LowLatencySynchronizationConfigSerializer : KSerializer<LowLatencySynchronizationConfig> {

    /**
     * Indices follow element order: 0 is playbackRateThreshold, 1 is seekThreshold and 2 is
     * playbackRate. The isOptional flags allow input without the first two.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.live.LowLatencySynchronizationConfig") {
        element("playbackRateThreshold", PrimitiveSerialDescriptor("playbackRateThreshold", PrimitiveKind.DOUBLE), isOptional = true)
        element("seekThreshold", PrimitiveSerialDescriptor("seekThreshold", PrimitiveKind.DOUBLE), isOptional = true)
        element("playbackRate", PrimitiveSerialDescriptor("playbackRate", PrimitiveKind.FLOAT))
    }

    override fun deserialize(decoder: Decoder): LowLatencySynchronizationConfig {
        // These starting values act as the defaults for absent thresholds. They must match the
        // constants compared in serialize, or omitted values would decode differently from what
        // was encoded.
        var playbackRateThreshold = 1.0
        var seekThreshold = 4.0
        var playbackRate = 0.0f
        // The mask bits 1, 2 and 4 stand for indices 0, 1 and 2.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                playbackRateThreshold = decodeDoubleElement(descriptor, 0)
                seekThreshold = decodeDoubleElement(descriptor, 1)
                playbackRate = decodeFloatElement(descriptor, 2)
                // Every element was read in order, so all three bits are set at once.
                seen = 7
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            playbackRateThreshold = decodeDoubleElement(descriptor, index)
                            seen = seen or 1
                        }
                        1 -> {
                            seekThreshold = decodeDoubleElement(descriptor, index)
                            seen = seen or 2
                        }
                        2 -> {
                            playbackRate = decodeFloatElement(descriptor, index)
                            seen = seen or 4
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // playbackRate has no default and must be present
        if ((seen and 4) != 4) {
            // For example, input holding only playbackRateThreshold 2.0 gives seen = 1; 1 and 4 =
            // 0, so the exception reports playbackRate.
            throwMissingFieldException(seen, 4, descriptor)
        }

        return LowLatencySynchronizationConfig(playbackRateThreshold, seekThreshold, playbackRate)
    }

    override fun serialize(encoder: Encoder, value: LowLatencySynchronizationConfig) {
        encoder.encodeStructure(descriptor) {
            // The comparison is exact: a threshold of 1.0 is omitted, while 1.0000001 is written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.playbackRateThreshold != 1.0) {
                encodeDoubleElement(descriptor, 0, value.playbackRateThreshold)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.seekThreshold != 4.0) {
                encodeDoubleElement(descriptor, 1, value.seekThreshold)
            }
            // playbackRate is always written because decode has no default for it.
            encodeFloatElement(descriptor, 2, value.playbackRate)
        }
    }
}
