/*
 * Reads and writes a PlayerConfig as a structure of ten optional elements: a nullable String key
 * and nine nested configs whose serializers are looked up contextually at runtime. deserialize
 * records in a bit mask which element indices appeared, decoding each with its contextual
 * serializer, then builds PlayerConfig from the decoded value for every present element and a
 * default-constructed config for every absent one. serialize mirrors this by writing an element
 * only when it differs from its default instance or the format asks for defaults. Descriptor
 * positions, mask bits and index arguments in both methods must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PlayerConfigSerializer : KSerializer<PlayerConfig> {
    /**
     * Each element's position here is its index in the encode and decode calls; names such as
     * remotecontrol are the keys written to the output, and every element is optional so any
     * subset may appear.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(PlayerConfig::class.java.name) {
            element<String>("key", isOptional = true)
            // ContextualSerializer resolves StyleConfig's serializer from the encoder's or
            // decoder's serializers module when used, so each nested config type needs a
            // serializer registered there.
            element("style", ContextualSerializer(StyleConfig::class).descriptor, isOptional = true)
            element("playback", ContextualSerializer(PlaybackConfig::class).descriptor, isOptional = true)
            element("licensing", ContextualSerializer(LicensingConfig::class).descriptor, isOptional = true)
            element("advertising", ContextualSerializer(AdvertisingConfig::class).descriptor, isOptional = true)
            element("remotecontrol", ContextualSerializer(RemoteControlConfig::class).descriptor, isOptional = true)
            element("adaptation", ContextualSerializer(AdaptationConfig::class).descriptor, isOptional = true)
            element("live", ContextualSerializer(LiveConfig::class).descriptor, isOptional = true)
            element("tweaks", ContextualSerializer(TweaksConfig::class).descriptor, isOptional = true)
            element("buffer", ContextualSerializer(BufferConfig::class).descriptor, isOptional = true)
        }

    /**
     * Decoding fills local holders in one local function, then a second local function builds the
     * result, so no state is kept on the object between calls.
     */
    override fun deserialize(decoder: Decoder): PlayerConfig {
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)

        // Bit i is set once element i has been seen, from 0b0000000001 for key up to 0b1000000000
        // for buffer; result() consults it to choose between a decoded value and a default.
        var readElements = 0

        // These hold decoded values only; whether each one counts is decided by its bit in
        // readElements, not by nullness.
        var readKey: String? = null
        var readStyle: StyleConfig? = null
        var readPlayBack: PlaybackConfig? = null
        var readLicensing: LicensingConfig? = null
        var readAdvertising: AdvertisingConfig? = null
        var readRemoteControl: RemoteControlConfig? = null
        var readAdaptation: AdaptationConfig? = null
        var readLive: LiveConfig? = null
        var readTweaks: TweaksConfig? = null
        var readBuffer: BufferConfig? = null

        // As a local function it writes straight into the holders and the mask declared above; the
        // mask and the function share the name readElements, and only the call with parentheses
        // reaches the function.
        fun readElements() {
            // In sequential mode the format guarantees every element in descriptor order, so all
            // ten are read once with no previous value and no index loop.
            if (composite.decodeSequentially()) {
                // The key uses a nullable String serializer, so an explicit null is accepted and
                // stored.
                readKey = composite.decodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer(),
                    null,
                )
                // Style through buffer use decodeSerializableElement, so their contextual
                // serializers must yield non-null values, unlike the key at index 0.
                readStyle = composite.decodeSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(StyleConfig::class),
                    null,
                )
                readPlayBack = composite.decodeSerializableElement(
                    descriptor,
                    2,
                    ContextualSerializer(PlaybackConfig::class),
                    null,
                )
                readLicensing = composite.decodeSerializableElement(
                    descriptor,
                    3,
                    ContextualSerializer(LicensingConfig::class),
                    null,
                )
                readAdvertising = composite.decodeSerializableElement(
                    descriptor,
                    4,
                    ContextualSerializer(AdvertisingConfig::class),
                    null,
                )
                readRemoteControl = composite.decodeSerializableElement(
                    descriptor,
                    5,
                    ContextualSerializer(RemoteControlConfig::class),
                    null,
                )
                readAdaptation = composite.decodeSerializableElement(
                    descriptor,
                    6,
                    ContextualSerializer(AdaptationConfig::class),
                    null,
                )
                readLive = composite.decodeSerializableElement(
                    descriptor,
                    7,
                    ContextualSerializer(LiveConfig::class),
                    null,
                )
                readTweaks = composite.decodeSerializableElement(
                    descriptor,
                    8,
                    ContextualSerializer(TweaksConfig::class),
                    null,
                )
                readBuffer = composite.decodeSerializableElement(
                    descriptor,
                    9,
                    ContextualSerializer(BufferConfig::class),
                    null,
                )

                // All ten bits are set because sequential decoding supplies every element.
                readElements = 0b1111111111
            } else {
                while (true) {
                    // Elements may arrive in any order; the loop ends only on DECODE_DONE, and an
                    // index outside 0 to 9 throws UnknownFieldException.
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        // This break leaves the while loop, since a break inside when targets the
                        // enclosing loop.
                        CompositeDecoder.DECODE_DONE -> break

                        0 -> {
                            readElements = readElements or 0b0000000001
                            // The value read so far is passed as the previous value, so if the
                            // same key occurs twice the format receives the earlier result; the
                            // bit is simply set again.
                            readKey = composite.decodeNullableSerializableElement(
                                descriptor,
                                index,
                                String.serializer(),
                                readKey,
                            )
                        }

                        1 -> {
                            // The mask bit for each index is 1 shifted left by that index, here 1
                            // for style.
                            readElements = readElements or 0b0000000010
                            readStyle = composite.decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(StyleConfig::class),
                                readStyle,
                            )
                        }

                        2 -> {
                            readElements = readElements or 0b0000000100
                            readPlayBack = composite.decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(PlaybackConfig::class),
                                readPlayBack,
                            )
                        }

                        3 -> {
                            readElements = readElements or 0b0000001000
                            readLicensing = composite.decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(LicensingConfig::class),
                                readLicensing,
                            )
                        }

                        4 -> {
                            readElements = readElements or 0b0000010000
                            readAdvertising = composite.decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(AdvertisingConfig::class),
                                readAdvertising,
                            )
                        }

                        5 -> {
                            readElements = readElements or 0b0000100000
                            readRemoteControl = composite.decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(RemoteControlConfig::class),
                                readRemoteControl,
                            )
                        }

                        6 -> {
                            readElements = readElements or 0b0001000000
                            readAdaptation = composite.decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(AdaptationConfig::class),
                                readAdaptation,
                            )
                        }

                        7 -> {
                            readElements = readElements or 0b0010000000
                            readLive = composite.decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(LiveConfig::class),
                                readLive,
                            )
                        }

                        8 -> {
                            readElements = readElements or 0b0100000000
                            readTweaks = composite.decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(TweaksConfig::class),
                                readTweaks,
                            )
                        }

                        9 -> {
                            // Buffer uses the highest of the ten bits, matching the all-ones mask
                            // set in sequential mode.
                            readElements = readElements or 0b1000000000
                            readBuffer = composite.decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(BufferConfig::class),
                                readBuffer,
                            )
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Reading runs to completion before endStructure, as the decoder expects every element
        // consumed first.
        readElements()

        composite.endStructure(descriptor)

        // Each field checks its own bit: for input with only key abc and a live object,
        // readElements is 0b0010000001, so key is abc, liveConfig is the decoded value and every
        // other config is freshly default-constructed; without bit 0 key is null.
        fun result() = PlayerConfig(
            key = if ((readElements and 0b0000000001) != 0) {
                readKey
            } else {
                null
            },
            styleConfig = if ((readElements and 0b0000000010) != 0) {
                // requireNotNull only turns the nullable holder into a non-null value; it throws
                // IllegalArgumentException if the bit is set yet nothing was stored.
                requireNotNull(readStyle)
            } else {
                StyleConfig()
            },
            playbackConfig = if ((readElements and 0b0000000100) != 0) {
                requireNotNull(readPlayBack)
            } else {
                PlaybackConfig()
            },
            licensingConfig = if ((readElements and 0b0000001000) != 0) {
                requireNotNull(readLicensing)
            } else {
                LicensingConfig()
            },
            advertisingConfig = if ((readElements and 0b0000010000) != 0) {
                requireNotNull(readAdvertising)
            } else {
                AdvertisingConfig()
            },
            remoteControlConfig = if ((readElements and 0b0000100000) != 0) {
                requireNotNull(readRemoteControl)
            } else {
                RemoteControlConfig()
            },
            adaptationConfig = if ((readElements and 0b0001000000)!= 0) {
                requireNotNull(readAdaptation)
            } else {
                AdaptationConfig()
            },
            networkConfig = NetworkConfig(),
            liveConfig = if ((readElements and 0b0010000000)!= 0) {
                requireNotNull(readLive)
            } else {
                LiveConfig()
            },
            tweaksConfig = if ((readElements and 0b0100000000)!= 0) {
                requireNotNull(readTweaks)
            } else {
                TweaksConfig()
            },
            bufferConfig = if ((readElements and 0b1000000000)!= 0) {
                requireNotNull(readBuffer)
            } else {
                BufferConfig()
            },
        )

        // result() runs only after endStructure, so a missing value is reported after the input
        // structure has been closed.
        return result()
    }

    /**
     * Each element is written only when the format asks for defaults or the value is unequal to a
     * freshly built default of its type, so a PlayerConfig left at defaults produces an empty
     * structure under default settings.
     */
    override fun serialize(encoder: Encoder, value: PlayerConfig) {
        val composite = encoder.beginStructure(descriptor)
        // The key counts as default when null; a key of abc is written at index 0 even when
        // defaults are not encoded.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.key != null) {
            composite
                .encodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer(),
                    value.key,
                )
        }
        // Comparison uses != against a new StyleConfig(), so which values are omitted depends on
        // how StyleConfig defines equality.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.styleConfig != StyleConfig()) {
            composite.encodeSerializableElement(
                descriptor,
                1,
                ContextualSerializer(StyleConfig::class),
                value.styleConfig,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.playbackConfig != PlaybackConfig()) {
            composite.encodeSerializableElement(
                descriptor,
                2,
                ContextualSerializer(PlaybackConfig::class),
                value.playbackConfig,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.licensingConfig != LicensingConfig()) {
            composite.encodeSerializableElement(
                descriptor,
                3,
                ContextualSerializer(LicensingConfig::class),
                value.licensingConfig,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.advertisingConfig != AdvertisingConfig()) {
            composite.encodeSerializableElement(
                descriptor,
                4,
                ContextualSerializer(AdvertisingConfig::class),
                value.advertisingConfig,
            )
        }
        // The format's default policy is checked first, so under encodeDefaults every element is
        // written regardless of its value.
        if (composite.shouldEncodeElementDefault(descriptor, 5) ||
            value.remoteControlConfig != RemoteControlConfig()
        ) {
            composite.encodeSerializableElement(
                descriptor,
                5,
                ContextualSerializer(RemoteControlConfig::class),
                value.remoteControlConfig,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.adaptationConfig != AdaptationConfig()) {
            composite.encodeSerializableElement(
                descriptor,
                6,
                ContextualSerializer(AdaptationConfig::class),
                value.adaptationConfig,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.liveConfig != LiveConfig()) {
            composite.encodeSerializableElement(
                descriptor,
                7,
                ContextualSerializer(LiveConfig::class),
                value.liveConfig,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.tweaksConfig != TweaksConfig()) {
            composite.encodeSerializableElement(
                descriptor,
                8,
                ContextualSerializer(TweaksConfig::class),
                value.tweaksConfig,
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.bufferConfig != BufferConfig()) {
            composite.encodeSerializableElement(
                descriptor,
                9,
                ContextualSerializer(BufferConfig::class),
                value.bufferConfig,
            )
        }
        // Fields skipped above come back as default-constructed configs when deserialize reads
        // this structure.
        composite.endStructure(descriptor)
    }
}
