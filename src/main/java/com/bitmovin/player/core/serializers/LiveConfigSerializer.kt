/*
 * Converts LiveConfig to and from kotlinx.serialization formats as a four-element structure in
 * which every element is optional. Reading is either sequential or index-driven and records each
 * element seen in a bit mask. Afterwards every unset bit selects a default, so an empty structure
 * yields null, an empty list, -1.0 and -40.0. Writing mirrors this: an element equal to its
 * default is skipped unless the encoder asks for defaults, so omitted values decode back to the
 * same config.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException

internal object LiveConfigSerializer : KSerializer<LiveConfig> {
    /**
     * Element order fixes the indices used below: 0 lowLatencyConfig, 1 synchronization, 2
     * liveEdgeOffset, 3 minTimeShiftBufferDepth; true marks each as optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.LiveConfig", null, 4).apply {
            addElement("lowLatencyConfig", true)
            addElement("synchronization", true)
            addElement("liveEdgeOffset", true)
            addElement("minTimeShiftBufferDepth", true)
        }

    public override fun deserialize(decoder: Decoder): LiveConfig {
        var bitMask0 = 0
        var local0: LowLatencyConfig? = null
        var local1: List<SynchronizationConfigEntry>? = null
        // The 0.0 starting values are never returned as such: an element left unread keeps its bit
        // clear and is replaced by its default when the config is built.
        var local2 = 0.0
        var local3 = 0.0
        val inputComposite = decoder.beginStructure(descriptor)
        // In sequential mode the decoder supplies all four elements in index order, so every bit
        // is set at once: 15 is binary 1111.
        if (inputComposite.decodeSequentially()) {
            // Only lowLatencyConfig is decoded through the nullable call, so an explicit null in
            // the input is accepted for it.
            local0 = inputComposite.decodeNullableSerializableElement(
                this@LiveConfigSerializer.descriptor,
                0,
                (ContextualSerializer(LowLatencyConfig::class, null, arrayOf()) as KSerializer<LowLatencyConfig?>),
                null
            )
            // Entries are resolved contextually, so SynchronizationConfigEntry must be registered
            // in the format's SerializersModule.
            local1 = inputComposite.decodeSerializableElement(
                this@LiveConfigSerializer.descriptor,
                1,
                ListSerializer((ContextualSerializer(SynchronizationConfigEntry::class, null, arrayOf()) as KSerializer<SynchronizationConfigEntry>)),
                null
            )
            local2 = inputComposite.decodeDoubleElement(descriptor, 2)
            local3 = inputComposite.decodeDoubleElement(descriptor, 3)
            bitMask0 = 15
        } else {
            var loop = true
            while (loop) {
                // The loop ends on -1, the end-of-structure marker; unknown indices throw, and a
                // repeated index overwrites the earlier value after handing it to the element
                // serializer.
                val index = inputComposite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        loop = false
                    }

                    0 -> {
                        local0 = inputComposite.decodeNullableSerializableElement(
                            this@LiveConfigSerializer.descriptor,
                            0,
                            (ContextualSerializer(LowLatencyConfig::class, null, arrayOf()) as KSerializer<LowLatencyConfig?>),
                            local0
                        )
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        local1 = inputComposite.decodeSerializableElement(
                            this@LiveConfigSerializer.descriptor,
                            1,
                            ListSerializer((ContextualSerializer(SynchronizationConfigEntry::class, null, arrayOf()) as KSerializer<SynchronizationConfigEntry>)),
                            local1
                        )
                        bitMask0 = bitMask0 or 2
                    }

                    2 -> {
                        local2 = inputComposite.decodeDoubleElement(descriptor, 2)
                        bitMask0 = bitMask0 or 4
                    }

                    3 -> {
                        local3 = inputComposite.decodeDoubleElement(descriptor, 3)
                        bitMask0 = bitMask0 or 8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // No missing-field check follows, since all four elements are optional.
        inputComposite.endStructure(descriptor)
        // Example: input holding only liveEdgeOffset 5.0 gives bitMask0 4, so lowLatencyConfig is
        // null, synchronization empty, liveEdgeOffset 5.0 and minTimeShiftBufferDepth -40.0;
        // local1!! is only reached when bit 1 was set by a list decode.
        return LiveConfig(
            lowLatencyConfig = if ((bitMask0 and 1) == 0) null else local0,
            synchronization = if ((bitMask0 and 2) == 0) emptyList() else local1!!,
            liveEdgeOffset = if ((bitMask0 and 4) == 0) -1.0 else local2,
            minTimeShiftBufferDepth = if ((bitMask0 and 8) == 0) -40.0 else local3
        )
    }

    override fun serialize(encoder: Encoder, value: LiveConfig) {
        val outputComposite = encoder.beginStructure(descriptor)
        // Each element is written only when it differs from the default used in deserialize or the
        // encoder requests defaults; changing a default in one place but not the other would make
        // omitted values decode differently.
        if (outputComposite.shouldEncodeElementDefault(descriptor, 0) || value.lowLatencyConfig != null) {
            outputComposite.encodeNullableSerializableElement(
                this@LiveConfigSerializer.descriptor,
                0,
                (ContextualSerializer(LowLatencyConfig::class, null, arrayOf()) as KSerializer<LowLatencyConfig?>),
                value.lowLatencyConfig
            )
        }
        // List comparison is by content, so any empty list counts as the default and is omitted.
        if (outputComposite.shouldEncodeElementDefault(descriptor, 1) || value.synchronization != emptyList<SynchronizationConfigEntry>()) {
            outputComposite.encodeSerializableElement(
                this@LiveConfigSerializer.descriptor,
                1,
                ListSerializer((ContextualSerializer(SynchronizationConfigEntry::class, null, arrayOf()) as KSerializer<SynchronizationConfigEntry?>)),
                value.synchronization
            )
        }
        // Double != uses numeric equality, so -1.0 is skipped while NaN is always written.
        if (outputComposite.shouldEncodeElementDefault(descriptor, 2) || value.liveEdgeOffset != -1.0) {
            outputComposite.encodeDoubleElement(
                this@LiveConfigSerializer.descriptor,
                2,
                value.liveEdgeOffset
            )
        }
        if (outputComposite.shouldEncodeElementDefault(descriptor, 3) || value.minTimeShiftBufferDepth != -40.0) {
            outputComposite.encodeDoubleElement(
                this@LiveConfigSerializer.descriptor,
                3,
                value.minTimeShiftBufferDepth
            )
        }
        outputComposite.endStructure(descriptor)
    }
}
