/*
 * Converts TweaksConfig to and from a structure of fifteen elements, each optional with a fixed
 * default. deserialize keeps one bit per element in bitMask0, where element i sets bit 1 shl i,
 * and substitutes the default for every element whose bit is clear when it builds the config.
 * encodeValue skips each element whose value equals that same default unless the encoder asks for
 * defaults, so an omitted element reads back as the default. Each default literal therefore
 * appears twice, once in the return of deserialize and once in the matching condition of
 * encodeValue, and the two must stay equal for values to survive a round trip.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.TweaksConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object TweaksConfigSerializer : KSerializer<TweaksConfig> {
    /**
     * Every element is flagged optional, so decoding never fails because an element is missing.
     * The order here fixes the indices 0 to 14 that both methods use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.TweaksConfig", null, 15).apply {
        addElement("timeChangedInterval", true)
        addElement("bandwidthEstimateWeightLimit", true)
        addElement("languagePropertyNormalization", true)
        addElement("localDynamicDashWindowUpdateInterval", true)
        addElement("useFiletypeExtractorFallbackForHls", true)
        addElement("useDrmSessionForClearPeriods", true)
        addElement("useDrmSessionForClearSources", true)
        addElement("shouldApplyTtmlRegionWorkaround", true)
        addElement("devicesThatRequireSurfaceWorkaround", true)
        addElement("enableImageMediaPlaylistThumbnailParsingForLive", true)
        addElement("enableExoPlayerDebugLogging", true)
        addElement("discardAdsWhileCasting", true)
        addElement("preferSoftwareDecodingForAds", true)
        addElement("allowChunklessPreparationForHls", true)
        addElement("enableFrameAboutToBeRenderedEvent", true)
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun deserialize(decoder: Decoder): TweaksConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // One bit per element: element 0 is 1, element 8 is 256 and element 14 is 16384.
        var bitMask0 = 0
        // The locals start as null and are trusted only when their bit is set; this is how a
        // missing element is told apart from a decoded one.
        var timeChangedInterval: Double? = null
        var bandwidthEstimateWeightLimit: Int? = null
        var languagePropertyNormalization: Boolean? = null
        var localDynamicDashWindowUpdateInterval: Double? = null
        var useFiletypeExtractorFallbackForHls: Boolean? = null
        var useDrmSessionForClearPeriods: Boolean? = null
        var useDrmSessionForClearSources: Boolean? = null
        var shouldApplyTtmlRegionWorkaround: Boolean? = null
        var devicesThatRequireSurfaceWorkaround: List<DeviceDescription>? = null
        var enableImageMediaPlaylistThumbnailParsingForLive: Boolean? = null
        var enableExoPlayerDebugLogging: Boolean? = null
        var discardAdsWhileCasting: Boolean? = null
        var preferSoftwareDecodingForAds: Boolean? = null
        var allowChunklessPreparationForHls: Boolean? = null
        var enableFrameAboutToBeRenderedEvent: Boolean? = null
        // In sequential mode all fifteen elements arrive in index order and each is read with its
        // typed decoder call. The mask then becomes 32767, which is 2^15 - 1, with every bit set.
        if (compositeDecoder.decodeSequentially()) {
            timeChangedInterval = compositeDecoder.decodeDoubleElement(descriptor, 0)
            bandwidthEstimateWeightLimit = compositeDecoder.decodeIntElement(descriptor, 1)
            languagePropertyNormalization = compositeDecoder.decodeBooleanElement(descriptor, 2)
            // Element 3 is the only nullable scalar. It goes through the nullable serializer path
            // and can end up null with its bit set, which is why the return does not apply !! to
            // it.
            localDynamicDashWindowUpdateInterval = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer, null)
            useFiletypeExtractorFallbackForHls = compositeDecoder.decodeBooleanElement(descriptor, 4)
            useDrmSessionForClearPeriods = compositeDecoder.decodeBooleanElement(descriptor, 5)
            useDrmSessionForClearSources = compositeDecoder.decodeBooleanElement(descriptor, 6)
            shouldApplyTtmlRegionWorkaround = compositeDecoder.decodeBooleanElement(descriptor, 7)
            // The list items are DeviceDescription values resolved through a contextual
            // serializer, so the serializers module in use has to supply one for that class.
            devicesThatRequireSurfaceWorkaround = compositeDecoder.decodeSerializableElement(descriptor, 8, ListSerializer(ContextualSerializer(DeviceDescription::class)), null)
            enableImageMediaPlaylistThumbnailParsingForLive =
                compositeDecoder.decodeBooleanElement(descriptor, 9)
            enableExoPlayerDebugLogging = compositeDecoder.decodeBooleanElement(descriptor, 10)
            discardAdsWhileCasting = compositeDecoder.decodeBooleanElement(descriptor, 11)
            preferSoftwareDecodingForAds = compositeDecoder.decodeBooleanElement(descriptor, 12)
            allowChunklessPreparationForHls = compositeDecoder.decodeBooleanElement(descriptor, 13)
            enableFrameAboutToBeRenderedEvent = compositeDecoder.decodeBooleanElement(descriptor, 14)
            bitMask0 = 32767
        } else {
            // Elements can arrive in any order and any subset. Each branch stores its value and
            // sets its bit, and DECODE_DONE ends the loop.
            loop@ while (true) {
                // Any index outside 0 to 14 raises UnknownFieldException.
                when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }

                    0 -> {
                        timeChangedInterval = compositeDecoder.decodeDoubleElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        bandwidthEstimateWeightLimit = compositeDecoder.decodeIntElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }

                    2 -> {
                        languagePropertyNormalization = compositeDecoder.decodeBooleanElement(descriptor, 2)
                        bitMask0 = bitMask0 or 4
                    }

                    3 -> {
                        // If element 3 appears more than once, the earlier value is passed along
                        // as previousValue.
                        localDynamicDashWindowUpdateInterval = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer, localDynamicDashWindowUpdateInterval)
                        bitMask0 = bitMask0 or 8
                    }

                    4 -> {
                        useFiletypeExtractorFallbackForHls = compositeDecoder.decodeBooleanElement(descriptor, 4)
                        bitMask0 = bitMask0 or 16
                    }

                    5 -> {
                        useDrmSessionForClearPeriods = compositeDecoder.decodeBooleanElement(descriptor, 5)
                        bitMask0 = bitMask0 or 32
                    }

                    6 -> {
                        useDrmSessionForClearSources = compositeDecoder.decodeBooleanElement(descriptor, 6)
                        bitMask0 = bitMask0 or 64
                    }

                    7 -> {
                        shouldApplyTtmlRegionWorkaround = compositeDecoder.decodeBooleanElement(descriptor, 7)
                        bitMask0 = bitMask0 or 128
                    }

                    8 -> {
                        // A repeated list key likewise hands the earlier list to the list
                        // serializer as previousValue.
                        devicesThatRequireSurfaceWorkaround = compositeDecoder.decodeSerializableElement(descriptor, 8, ListSerializer(ContextualSerializer(DeviceDescription::class)), devicesThatRequireSurfaceWorkaround)
                        bitMask0 = bitMask0 or 256
                    }

                    9 -> {
                        enableImageMediaPlaylistThumbnailParsingForLive = compositeDecoder.decodeBooleanElement(descriptor, 9)
                        bitMask0 = bitMask0 or 512
                    }

                    10 -> {
                        enableExoPlayerDebugLogging = compositeDecoder.decodeBooleanElement(descriptor, 10)
                        bitMask0 = bitMask0 or 1024
                    }

                    11 -> {
                        discardAdsWhileCasting = compositeDecoder.decodeBooleanElement(descriptor, 11)
                        bitMask0 = bitMask0 or 2048
                    }

                    12 -> {
                        preferSoftwareDecodingForAds = compositeDecoder.decodeBooleanElement(descriptor, 12)
                        bitMask0 = bitMask0 or 4096
                    }

                    13 -> {
                        allowChunklessPreparationForHls = compositeDecoder.decodeBooleanElement(descriptor, 13)
                        bitMask0 = bitMask0 or 8192
                    }

                    14 -> {
                        enableFrameAboutToBeRenderedEvent = compositeDecoder.decodeBooleanElement(descriptor, 14)
                        bitMask0 = bitMask0 or 16384
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // No required-field check follows, because every element has a default.
        compositeDecoder.endStructure(descriptor)
        // Example: input holding only bandwidthEstimateWeightLimit = 500 leaves bitMask0 = 2. The
        // config gets 500 there, and 0.2, true, null, false and so on for the other elements. Each
        // !! runs only for a set bit, whose local was assigned by a non-null typed read.
        return TweaksConfig(
            timeChangedInterval = if (bitMask0 and 1 == 0) 0.2 else timeChangedInterval!!,
            bandwidthEstimateWeightLimit = if (bitMask0 and 2 == 0) 2000 else bandwidthEstimateWeightLimit!!,
            languagePropertyNormalization = if (bitMask0 and 4 == 0) true else languagePropertyNormalization!!,
            localDynamicDashWindowUpdateInterval = if (bitMask0 and 8 == 0) null else localDynamicDashWindowUpdateInterval,
            useFiletypeExtractorFallbackForHls = if (bitMask0 and 16 == 0) false else useFiletypeExtractorFallbackForHls!!,
            useDrmSessionForClearPeriods = if (bitMask0 and 32 == 0) false else useDrmSessionForClearPeriods!!,
            useDrmSessionForClearSources = if (bitMask0 and 64 == 0) false else useDrmSessionForClearSources!!,
            shouldApplyTtmlRegionWorkaround = if (bitMask0 and 128 == 0) true else shouldApplyTtmlRegionWorkaround!!,
            devicesThatRequireSurfaceWorkaround = if (bitMask0 and 256 == 0) emptyList() else devicesThatRequireSurfaceWorkaround!!,
            enableImageMediaPlaylistThumbnailParsingForLive = if (bitMask0 and 512 == 0) false else enableImageMediaPlaylistThumbnailParsingForLive!!,
            enableExoPlayerDebugLogging = if (bitMask0 and 1024 == 0) false else enableExoPlayerDebugLogging!!,
            discardAdsWhileCasting = if (bitMask0 and 2048 == 0) false else discardAdsWhileCasting!!,
            preferSoftwareDecodingForAds = if (bitMask0 and 4096 == 0) false else preferSoftwareDecodingForAds!!,
            allowChunklessPreparationForHls = if (bitMask0 and 8192 == 0) false else allowChunklessPreparationForHls!!,
            enableFrameAboutToBeRenderedEvent = if (bitMask0 and 16384 == 0) false else enableFrameAboutToBeRenderedEvent!!,
        )
    }

    /**
     * serialize only forwards to encodeValue, which can also be called directly on this object.
     */
    override fun serialize(encoder: Encoder, value: TweaksConfig) {
        this.encodeValue(encoder, value)
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    fun encodeValue(encoder: Encoder, value: TweaksConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Each check writes its element when the encoder asks for defaults or when the value
        // differs from the default that deserialize fills in. Example: a timeChangedInterval of
        // 0.5 is written, while 0.2 is dropped and decodes back as 0.2.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.timeChangedInterval != 0.2) {
            compositeEncoder.encodeDoubleElement(descriptor, 0, value.timeChangedInterval)
        }
        // 2000 here must match the 2000 used for a clear bit 1 in deserialize.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.bandwidthEstimateWeightLimit != 2000) {
            compositeEncoder.encodeIntElement(descriptor, 1, value.bandwidthEstimateWeightLimit)
        }
        // languagePropertyNormalization defaults to true, so it is written only when false;
        // element 7 follows the same rule.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || !value.languagePropertyNormalization) {
            compositeEncoder.encodeBooleanElement(descriptor, 2, value.languagePropertyNormalization)
        }
        // A null interval is omitted, and decoding an absent element 3 also gives null.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.localDynamicDashWindowUpdateInterval != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, DoubleSerializer, value.localDynamicDashWindowUpdateInterval)
        }
        // Elements 4, 5, 6 and 9 to 14 default to false and are written only when true.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.useFiletypeExtractorFallbackForHls) {
            compositeEncoder.encodeBooleanElement(descriptor, 4, value.useFiletypeExtractorFallbackForHls)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.useDrmSessionForClearPeriods) {
            compositeEncoder.encodeBooleanElement(descriptor, 5, value.useDrmSessionForClearPeriods)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.useDrmSessionForClearSources) {
            compositeEncoder.encodeBooleanElement(descriptor, 6, value.useDrmSessionForClearSources)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || !value.shouldApplyTtmlRegionWorkaround) {
            compositeEncoder.encodeBooleanElement(descriptor, 7, value.shouldApplyTtmlRegionWorkaround)
        }
        // The comparison with emptyList is by content, so any empty list counts as the default and
        // is omitted; decoding restores it as an empty list.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || value.devicesThatRequireSurfaceWorkaround != emptyList<Any>()) {
            compositeEncoder.encodeSerializableElement(descriptor, 8, ListSerializer(ContextualSerializer(DeviceDescription::class)), value.devicesThatRequireSurfaceWorkaround)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9) || value.enableImageMediaPlaylistThumbnailParsingForLive) {
            compositeEncoder.encodeBooleanElement(descriptor, 9, value.enableImageMediaPlaylistThumbnailParsingForLive)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10) || value.enableExoPlayerDebugLogging) {
            compositeEncoder.encodeBooleanElement(descriptor, 10, value.enableExoPlayerDebugLogging)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 11) || value.discardAdsWhileCasting) {
            compositeEncoder.encodeBooleanElement(descriptor, 11, value.discardAdsWhileCasting)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 12) || value.preferSoftwareDecodingForAds) {
            compositeEncoder.encodeBooleanElement(descriptor, 12, value.preferSoftwareDecodingForAds)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 13) || value.allowChunklessPreparationForHls) {
            compositeEncoder.encodeBooleanElement(descriptor, 13, value.allowChunklessPreparationForHls)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 14) || value.enableFrameAboutToBeRenderedEvent) {
            compositeEncoder.encodeBooleanElement(descriptor, 14, value.enableFrameAboutToBeRenderedEvent)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
