/*
 * Converts LowLatencyConfig to and from a three-element structure: target latency, catch-up sync
 * config and fallback sync config, all optional. On write, an element equal to its default (3.0,
 * playbackRate 1.2f, playbackRate 0.95f) is skipped unless the format asks for defaults. On read,
 * an absent element is replaced by that same default, so the literals in serialize and deserialize
 * must stay identical. Both nested configs go through a ContextualSerializer without a fallback,
 * so the format's serializers module must provide one for LowLatencySynchronizationConfig.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object LowLatencyConfigSerializer : KSerializer<LowLatencyConfig> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.LowLatencyConfig", null, 3).apply {
            // Passing true marks all three elements optional, matching deserialize, which fills
            // defaults instead of throwing.
            addElement("targetLatency", true)
            addElement("catchupConfig", true)
            addElement("fallbackConfig", true)
        }

    override fun serialize(encoder: Encoder, value: LowLatencyConfig) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // default values are only written when the format asks for them
        if (compositeEncoder.shouldEncodeElementDefault(desc, 0) || value.targetLatency.compareTo(3.0) != 0) {
            compositeEncoder.encodeDoubleElement(desc, 0, value.targetLatency)
        }
        // The check relies on LowLatencySynchronizationConfig's equals against a newly built
        // default with playbackRate 1.2f, so any other playbackRate is always written.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 1) ||
            value.catchupConfig != LowLatencySynchronizationConfig(playbackRate = 1.2f)
        ) {
            compositeEncoder.encodeSerializableElement(
                desc,
                1,
                ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                value.catchupConfig,
            )
        }
        // Same rule as the catch-up config, but the fallback default uses playbackRate 0.95f.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 2) ||
            value.fallbackConfig != LowLatencySynchronizationConfig(playbackRate = 0.95f)
        ) {
            compositeEncoder.encodeSerializableElement(
                desc,
                2,
                ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                value.fallbackConfig,
            )
        }
        compositeEncoder.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): LowLatencyConfig {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // These starting values are placeholders only. The return expression uses the mask to
        // choose between them and the defaults.
        var targetLatency = 0.0
        var catchupConfig: LowLatencySynchronizationConfig? = null
        var fallbackConfig: LowLatencySynchronizationConfig? = null
        var bitMask0 = 0
        if (input.decodeSequentially()) {
            targetLatency = input.decodeDoubleElement(desc, 0)
            catchupConfig = input.decodeSerializableElement(
                desc,
                1,
                ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                null,
            )
            fallbackConfig = input.decodeSerializableElement(
                desc,
                2,
                ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                null,
            )
            // Sequential decoding supplies all three elements, so bits 1, 2 and 4 give 7.
            bitMask0 = 7
        } else {
            var complete = false
            while (!complete) {
                // Indexes can arrive in any order or not at all; -1 ends the loop.
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> {
                        complete = true
                    }

                    0 -> {
                        targetLatency = input.decodeDoubleElement(desc, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        catchupConfig = input.decodeSerializableElement(
                            desc,
                            1,
                            ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                            catchupConfig,
                        )
                        bitMask0 = bitMask0 or 2
                    }

                    2 -> {
                        fallbackConfig = input.decodeSerializableElement(
                            desc,
                            2,
                            ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()),
                            fallbackConfig,
                        )
                        bitMask0 = bitMask0 or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // No missing-field check follows, because every element is optional.
        input.endStructure(desc)
        // Each clear bit selects the default. Input holding only element 1 gives mask 2, producing
        // targetLatency 3.0, the decoded catch-up config and a fallback with playbackRate 0.95f.
        return LowLatencyConfig(
            if ((bitMask0 and 1) == 0) 3.0 else targetLatency,
            if ((bitMask0 and 2) == 0) {
                LowLatencySynchronizationConfig(playbackRate = 1.2f)
            } else {
                // Bit 2 is only set after catchupConfig is assigned, so the !! holds here, and
                // likewise for fallbackConfig below.
                catchupConfig!!
            },
            if ((bitMask0 and 4) == 0) {
                LowLatencySynchronizationConfig(playbackRate = 0.95f)
            } else {
                fallbackConfig!!
            },
        )
    }
}
