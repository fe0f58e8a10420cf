/*
 * Converts VrConfig to and from a structured serial form with kotlinx.serialization, using six
 * optional elements whose descriptor order fixes indexes 0 to 5. Decoding gathers whichever
 * elements arrive, marks each one in a bit mask, and then builds VrConfig from the decoded value
 * or a fixed default for each field. Encoding writes a field only when the format requests
 * defaults or the value differs from that default, so the defaults in deserialize and serialize
 * must stay identical. The viewing window goes through a contextual serializer rather than a
 * statically known one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

public object VrConfigSerializer : KSerializer<VrConfig> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.vr.VrConfig") {
            element("contentType", descriptor = VrContentType.serializer().descriptor, isOptional = true)
            element("stereo", descriptor = Boolean.serializer().descriptor, isOptional = true)
            element(
                "startPosition",
                descriptor = Double.serializer().descriptor,
                isOptional = true,
            )
            element(
                "viewingDirectionChangeEventInterval",
                descriptor = Double.serializer().descriptor,
                isOptional = true,
            )
            element(
                "viewingDirectionChangeThreshold",
                descriptor = Double.serializer().descriptor,
                isOptional = true,
            )
            // No fallback serializer and no type arguments are given, so the lookup only succeeds
            // if the format's serializers module registers a contextual serializer for
            // VrViewingWindowConfig.
            element(
                "viewingWindow",
                descriptor = ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()).descriptor,
                isOptional = true,
            )
        }

    @ExperimentalSerializationApi
    override fun deserialize(decoder: Decoder): VrConfig =
        decoder.decodeStructure(descriptor) {
            // Nullable: an explicit null in the input is kept as null, while a missing element
            // becomes VrContentType.None at construction.
            var contentType: VrContentType? = VrContentType.None
            var stereo = false
            var startPosition = 0.0
            // The defaults 0.25 and 5.0 appear again in the constructor call below and in
            // serialize, and all three places must agree.
            var viewingDirectionChangeEventInterval = 0.25
            var viewingDirectionChangeThreshold = 5.0
            var viewingWindow = VrViewingWindowConfig()
            // Bits 0x1 through 0x20 mark elements 0 to 5 as decoded.
            var flags = 0

            // Sequential formats supply all six elements in descriptor order, so each is read
            // directly by its index.
            if (decodeSequentially()) {
                contentType = decodeNullableSerializableElement(
                    descriptor,
                    index = 0,
                    VrContentType.serializer(),
                )
                stereo = decodeBooleanElement(descriptor, index = 1)
                startPosition = decodeDoubleElement(descriptor, index = 2)
                viewingDirectionChangeEventInterval = decodeDoubleElement(descriptor, index = 3)
                viewingDirectionChangeThreshold = decodeDoubleElement(descriptor, index = 4)
                viewingWindow = decodeSerializableElement(
                    descriptor,
                    index = 5,
                    ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                )
                // 0b111_111 equals 0x3F, which sets all six bits, so every decoded value is used.
                flags = 0b111_111
            } else {
                while (true) {
                    // Indexes outside 0..5 raise UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            break
                        }
                        0 -> {
                            contentType = decodeNullableSerializableElement(
                                descriptor,
                                index = 0,
                                VrContentType.serializer(),
                                previousValue = contentType,
                            )
                            flags = flags or 0x1
                        }
                        1 -> {
                            stereo = decodeBooleanElement(descriptor, index = 1)
                            flags = flags or 0x2
                        }
                        2 -> {
                            startPosition = decodeDoubleElement(descriptor, index = 2)
                            flags = flags or 0x4
                        }
                        3 -> {
                            viewingDirectionChangeEventInterval = decodeDoubleElement(descriptor, index = 3)
                            flags = flags or 0x8
                        }
                        4 -> {
                            viewingDirectionChangeThreshold = decodeDoubleElement(descriptor, index = 4)
                            flags = flags or 0x10
                        }
                        5 -> {
                            viewingWindow = decodeSerializableElement(
                                descriptor,
                                index = 5,
                                ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                                previousValue = viewingWindow,
                            )
                            flags = flags or 0x20
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Example: input with only stereo = true sets just 0x2. That yields stereo true,
            // startPosition 0.0, interval 0.25, threshold 5.0 and a freshly built default viewing
            // window.
            VrConfig(
                vrContentType = if ((flags and 0x1) == 0) VrContentType.None else contentType,
                isStereo = if ((flags and 0x2) == 0) false else stereo,
                startPosition = if ((flags and 0x4) == 0) 0.0 else startPosition,
                viewingDirectionChangeEventInterval = if ((flags and 0x8) == 0) {
                    0.25
                } else {
                    viewingDirectionChangeEventInterval
                },
                viewingDirectionChangeThreshold = if ((flags and 0x10) == 0) 5.0 else viewingDirectionChangeThreshold,
                viewingWindow = if ((flags and 0x20) == 0) VrViewingWindowConfig() else viewingWindow,
            )
        }

    /**
     * Each field is skipped when it equals its deserialize default, unless
     * shouldEncodeElementDefault reports that the format writes defaults.
     */
    override fun serialize(encoder: Encoder, value: VrConfig) =
        encoder.encodeStructure(descriptor) {
            // A null content type is not equal to None, so it is written as an explicit null,
            // which deserialize restores as null.
            if (shouldEncodeElementDefault(descriptor, index = 0) || value.vrContentType != VrContentType.None) {
                encodeNullableSerializableElement(descriptor, index = 0, VrContentType.serializer(), value.vrContentType)
            }
            if (shouldEncodeElementDefault(descriptor, index = 1) || value.isStereo) {
                encodeBooleanElement(descriptor, index = 1, value.isStereo)
            }
            // Double.compareTo is used instead of ==, so -0.0 (which compares below 0.0) and NaN
            // (which compares above it) are both written. For example, startPosition -0.0 gives
            // compareTo -1 and is encoded.
            if (shouldEncodeElementDefault(descriptor, index = 2) || value.startPosition.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, index = 2, value.startPosition)
            }
            if (shouldEncodeElementDefault(descriptor, index = 3) ||
                value.viewingDirectionChangeEventInterval.compareTo(0.25) != 0
            ) {
                encodeDoubleElement(descriptor, index = 3, value.viewingDirectionChangeEventInterval)
            }
            if (shouldEncodeElementDefault(descriptor, index = 4) ||
                value.viewingDirectionChangeThreshold.compareTo(5.0) != 0
            ) {
                encodeDoubleElement(descriptor, index = 4, value.viewingDirectionChangeThreshold)
            }
            // The window is compared by equals against a newly constructed default instance.
            if (shouldEncodeElementDefault(descriptor, index = 5) || value.viewingWindow != VrViewingWindowConfig()) {
                encodeSerializableElement(
                    descriptor,
                    index = 5,
                    ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                    value.viewingWindow,
                )
            }
        }
}
