/*
 * Converts AdaptationConfig to and from a structure with four optional elements, keyed by the
 * names in the descriptor. serialize writes an element only when the format asks for defaults or
 * when the value differs from its default, so compact output may drop any of them. deserialize
 * records in a bit mask which elements arrived. It fills every absent element with the same
 * default that serialize compared against, so a value left out when writing comes back unchanged
 * when reading.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.AdaptationConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Suppress("DEPRECATION")
@OptIn(ExperimentalSerializationApi::class)
internal object AdaptationConfigSerializer : KSerializer<AdaptationConfig> {
    /**
     * Element order fixes the indexes 0 to 3 that both methods use. The serial name
     * allowRebuffering at index 2 maps to the property isRebufferingAllowed, so renaming it here
     * changes the key in the serialized form.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.media.AdaptationConfig") {
        element<Long?>("initialBandwidthEstimateOverride", isOptional = true)
        element<Int>("maxSelectableVideoBitrate", isOptional = true)
        element<Boolean>("allowRebuffering", isOptional = true)
        element<Boolean>("preload", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: AdaptationConfig) {
        encoder.encodeStructure(descriptor) {
            // shouldEncodeElementDefault is true when the format is set to encode defaults.
            // Otherwise the override is written only when it is non-null, since null is its
            // default.
            if (shouldEncodeElementDefault(descriptor, 0) || value.initialBandwidthEstimateOverride != null) {
                encodeNullableSerializableElement(descriptor, 0, Long.serializer(), value.initialBandwidthEstimateOverride)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.maxSelectableVideoBitrate != AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE) {
                encodeIntElement(descriptor, 1, value.maxSelectableVideoBitrate)
            }
            // Rebuffering defaults to true, so when defaults are skipped only false is written.
            if (shouldEncodeElementDefault(descriptor, 2) || value.isRebufferingAllowed != true) {
                encodeBooleanElement(descriptor, 2, value.isRebufferingAllowed)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.preload != AdaptationConfig.DEFAULT_PRELOAD) {
                encodeBooleanElement(descriptor, 3, value.preload)
            }
        }
    }

    override fun deserialize(decoder: Decoder): AdaptationConfig {
        var initialBandwidthEstimateOverride: Long? = null
        // These starting values are placeholders. The mask check below replaces them with the real
        // defaults for any element that was not read.
        var maxSelectableVideoBitrate = 0
        var isRebufferingAllowed = false
        var preload = false
        // Bit i is set once element i has been read; unset elements fall back to their defaults
        var bitMask = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode the format delivers all four elements in declaration order, so
            // each is read once and the mask is set to 15, meaning all four bits.
            if (decodeSequentially()) {
                initialBandwidthEstimateOverride = decodeNullableSerializableElement(descriptor, 0, Long.serializer(), null)
                maxSelectableVideoBitrate = decodeIntElement(descriptor, 1)
                isRebufferingAllowed = decodeBooleanElement(descriptor, 2)
                preload = decodeBooleanElement(descriptor, 3)
                bitMask = 15
            } else {
                // Otherwise elements arrive by index in any order until DECODE_DONE. An index
                // outside 0 to 3 throws UnknownFieldException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            initialBandwidthEstimateOverride = decodeNullableSerializableElement(descriptor, 0, Long.serializer(), initialBandwidthEstimateOverride)
                            bitMask = bitMask or (1 shl 0)
                        }
                        1 -> {
                            maxSelectableVideoBitrate = decodeIntElement(descriptor, 1)
                            bitMask = bitMask or (1 shl 1)
                        }
                        2 -> {
                            isRebufferingAllowed = decodeBooleanElement(descriptor, 2)
                            bitMask = bitMask or (1 shl 2)
                        }
                        3 -> {
                            preload = decodeBooleanElement(descriptor, 3)
                            bitMask = bitMask or (1 shl 3)
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Example: input holding only preload = true leaves the mask at 8. The result then has a
        // null override, DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE, rebuffering allowed and preload
        // true.
        return AdaptationConfig(
            if (bitMask and (1 shl 0) != 0) initialBandwidthEstimateOverride else null,
            if (bitMask and (1 shl 1) != 0) maxSelectableVideoBitrate else AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE,
            if (bitMask and (1 shl 2) != 0) isRebufferingAllowed else true,
            if (bitMask and (1 shl 3) != 0) preload else AdaptationConfig.DEFAULT_PRELOAD,
        )
    }
}
