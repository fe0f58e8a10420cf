/*
 * Converts PlaybackConfig to and from a structured serial form with kotlinx.serialization. It uses
 * a hand-built descriptor of nine optional elements, and their order fixes the indexes 0 to 8 used
 * by both deserialize and serialize. Decoding starts from local values, sets a bit for each
 * element that actually arrives, and then takes either the decoded value or a fixed default for
 * each field. Encoding skips a field that equals that same default unless the format asks for
 * defaults, so an omitted element decodes back to the value it was compared against. The
 * descriptor order, the bit assignments and the default values must stay in step across all three
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.media.MediaFilter
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

public object PlaybackConfigSerializer : KSerializer<PlaybackConfig> {

    /**
     * Element position in this builder defines the index used by every decode and encode call
     * below, so inserting or reordering an entry shifts all indexes and their bit masks.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.PlaybackConfig") {
        element("autoplay", Boolean.serializer().descriptor, isOptional = true)
        element("muted", Boolean.serializer().descriptor, isOptional = true)
        element("timeShift", Boolean.serializer().descriptor, isOptional = true)
        element("videoCodecPriority", ListSerializer(String.serializer()).descriptor, isOptional = true)
        element("audioCodecPriority", ListSerializer(String.serializer()).descriptor, isOptional = true)
        element("tunneledPlaybackEnabled", Boolean.serializer().descriptor, isOptional = true)
        // SeekMode and MediaFilter use their own serializers, looked up by reified type, so their
        // nested structure is defined outside this object.
        element("seekMode", serializer<SeekMode>().descriptor, isOptional = true)
        element("audioFilter", serializer<MediaFilter>().descriptor, isOptional = true)
        element("videoFilter", serializer<MediaFilter>().descriptor, isOptional = true)
    }

    /**
     * Opt-in is needed because decodeSequentially is marked experimental in kotlinx.serialization.
     */
    @ExperimentalSerializationApi
    override fun deserialize(decoder: Decoder): PlaybackConfig =
        decoder.decodeStructure(descriptor) {
            // These starting values only act as previousValue inputs, because the constructor call
            // at the end picks defaults by flag. For example, timeShift starts as false here, yet
            // it still becomes true when its element is absent.
            var autoplay = false
            var muted = false
            var timeShift = false
            var videoCodecPriority = emptyList<String>()
            var audioCodecPriority = emptyList<String>()
            var tunneledPlaybackEnabled = false
            var seekMode = SeekMode.Exact
            var audioFilter = MediaFilter.Loose
            var videoFilter = MediaFilter.Loose
            // Bit n is set once element n has been decoded, from 0x1 for index 0 up to 0x100 for
            // index 8.
            var flags = 0

            // Formats that decode sequentially guarantee every element in descriptor order, so all
            // nine are read by fixed index without asking which one comes next.
            if (decodeSequentially()) {
                autoplay = decodeBooleanElement(descriptor, index = 0)
                muted = decodeBooleanElement(descriptor, index = 1)
                timeShift = decodeBooleanElement(descriptor, index = 2)
                videoCodecPriority = decodeSerializableElement(
                    descriptor,
                    index = 3,
                    ListSerializer(String.serializer()),
                )
                audioCodecPriority = decodeSerializableElement(
                    descriptor,
                    index = 4,
                    ListSerializer(String.serializer()),
                )
                tunneledPlaybackEnabled = decodeBooleanElement(descriptor, index = 5)
                seekMode = decodeSerializableElement(descriptor, index = 6, serializer<SeekMode>())
                audioFilter = decodeSerializableElement(descriptor, index = 7, serializer<MediaFilter>())
                videoFilter = decodeSerializableElement(descriptor, index = 8, serializer<MediaFilter>())
                // 0b1_1111_1111 equals 0x1FF, which sets all nine bits, so every decoded value is
                // kept in the final construction.
                flags = 0b1_1111_1111
            } else {
                // Other formats may report elements in any order or leave some out, so the loop
                // keeps asking for the next index until DECODE_DONE.
                while (true) {
                    // Any index outside 0..8 raises UnknownFieldException instead of being
                    // skipped.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            break
                        }
                        0 -> {
                            autoplay = decodeBooleanElement(descriptor, index = 0)
                            flags = flags or 0x1
                        }
                        1 -> {
                            muted = decodeBooleanElement(descriptor, index = 1)
                            flags = flags or 0x2
                        }
                        2 -> {
                            timeShift = decodeBooleanElement(descriptor, index = 2)
                            flags = flags or 0x4
                        }
                        3 -> {
                            // The current value is passed as previousValue, which a format may use
                            // when the same key repeats. On the first occurrence it is still the
                            // empty list.
                            videoCodecPriority = decodeSerializableElement(
                                descriptor,
                                index = 3,
                                ListSerializer(String.serializer()),
                                previousValue = videoCodecPriority,
                            )
                            flags = flags or 0x8
                        }
                        4 -> {
                            audioCodecPriority = decodeSerializableElement(
                                descriptor,
                                index = 4,
                                ListSerializer(String.serializer()),
                                previousValue = audioCodecPriority,
                            )
                            flags = flags or 0x10
                        }
                        5 -> {
                            tunneledPlaybackEnabled = decodeBooleanElement(descriptor, index = 5)
                            flags = flags or 0x20
                        }
                        6 -> {
                            seekMode = decodeSerializableElement(
                                descriptor,
                                index = 6,
                                serializer<SeekMode>(),
                                previousValue = seekMode,
                            )
                            flags = flags or 0x40
                        }
                        7 -> {
                            audioFilter = decodeSerializableElement(
                                descriptor,
                                index = 7,
                                serializer<MediaFilter>(),
                                previousValue = audioFilter,
                            )
                            flags = flags or 0x80
                        }
                        8 -> {
                            videoFilter = decodeSerializableElement(
                                descriptor,
                                index = 8,
                                serializer<MediaFilter>(),
                                previousValue = videoFilter,
                            )
                            flags = flags or 0x100
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Worked example: input {"muted":true} sets only 0x2. That gives muted = true and time
            // shift = true because bit 0x4 is clear. The codec lists take the fixed priority
            // lists, and seek mode and both filters take Exact and Loose.
            PlaybackConfig(
                isAutoplayEnabled = if ((flags and 0x1) == 0) false else autoplay,
                isMuted = if ((flags and 0x2) == 0) false else muted,
                isTimeShiftEnabled = if ((flags and 0x4) == 0) true else timeShift,
                videoCodecPriority = if ((flags and 0x8) == 0) {
                    // Default video codec order. serialize compares against an identical literal
                    // to decide whether to write the list, so the two copies must match.
                    listOf("av1", "hevc", "hvc", "vp9", "avc")
                } else {
                    videoCodecPriority
                },
                audioCodecPriority = if ((flags and 0x10) == 0) {
                    // Default audio codec order, duplicated in serialize's comparison, so both
                    // literals must change together.
                    listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40")
                } else {
                    audioCodecPriority
                },
                isTunneledPlaybackEnabled = if ((flags and 0x20) == 0) false else tunneledPlaybackEnabled,
                seekMode = if ((flags and 0x40) == 0) SeekMode.Exact else seekMode,
                null, // not part of the serialized form
                audioFilter = if ((flags and 0x80) == 0) MediaFilter.Loose else audioFilter,
                videoFilter = if ((flags and 0x100) == 0) MediaFilter.Loose else videoFilter,
            )
        }

    /**
     * An element is written only when shouldEncodeElementDefault is true (for example JSON with
     * encodeDefaults) or when the value differs from the default that deserialize would restore.
     */
    override fun serialize(encoder: Encoder, value: PlaybackConfig): Unit =
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, index = 0) || value.isAutoplayEnabled) {
                encodeBooleanElement(descriptor, index = 0, value.isAutoplayEnabled)
            }
            if (shouldEncodeElementDefault(descriptor, index = 1) || value.isMuted) {
                encodeBooleanElement(descriptor, index = 1, value.isMuted)
            }
            // Time shift defaults to true, so unlike the other Boolean checks it is written when
            // it is disabled.
            if (shouldEncodeElementDefault(descriptor, index = 2) || !value.isTimeShiftEnabled) {
                encodeBooleanElement(descriptor, index = 2, value.isTimeShiftEnabled)
            }
            // List inequality is element-wise and order-sensitive, so a reordered copy of the
            // default codecs is still written.
            if (shouldEncodeElementDefault(descriptor, index = 3) ||
                value.videoCodecPriority != listOf("av1", "hevc", "hvc", "vp9", "avc")
            ) {
                encodeSerializableElement(
                    descriptor,
                    index = 3,
                    ListSerializer(String.serializer()),
                    value.videoCodecPriority,
                )
            }
            if (shouldEncodeElementDefault(descriptor, index = 4) ||
                value.audioCodecPriority != listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40")
            ) {
                encodeSerializableElement(
                    descriptor,
                    index = 4,
                    ListSerializer(String.serializer()),
                    value.audioCodecPriority,
                )
            }
            if (shouldEncodeElementDefault(descriptor, index = 5) || value.isTunneledPlaybackEnabled) {
                encodeBooleanElement(descriptor, index = 5, value.isTunneledPlaybackEnabled)
            }
            // Seek mode and both filters are written only when they differ from Exact and Loose,
            // matching the fallbacks in deserialize.
            if (shouldEncodeElementDefault(descriptor, index = 6) || value.seekMode != SeekMode.Exact) {
                encodeSerializableElement(descriptor, index = 6, serializer<SeekMode>(), value.seekMode)
            }
            if (shouldEncodeElementDefault(descriptor, index = 7) || value.audioFilter != MediaFilter.Loose) {
                encodeSerializableElement(descriptor, index = 7, serializer<MediaFilter>(), value.audioFilter)
            }
            if (shouldEncodeElementDefault(descriptor, index = 8) || value.videoFilter != MediaFilter.Loose) {
                encodeSerializableElement(descriptor, index = 8, serializer<MediaFilter>(), value.videoFilter)
            }
        }
}
