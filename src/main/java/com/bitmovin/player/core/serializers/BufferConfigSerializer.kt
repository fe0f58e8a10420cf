/*
 * Converts a BufferConfig to and from a three-element structure whose elements are all optional.
 * Decoding leaves any absent element null and then substitutes its default. Encoding skips any
 * element equal to that same default unless the encoder asks for defaults, so the defaults in
 * deserialize and serialize must stay equal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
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

@OptIn(InternalSerializationApi::class)
object BufferConfigSerializer : KSerializer<BufferConfig> {
    /**
     * The elements are marked optional (true), so decoding makes no missing-field check.
     * audioAndVideo goes through a contextual serializer, which must be registered in the format's
     * serializers module.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.buffer.BufferConfig", null, 3).apply {
        addElement("audioAndVideo", true)
        addElement("startupThreshold", true)
        addElement("restartThreshold", true)
    }

    override fun deserialize(decoder: Decoder): BufferConfig = with(decoder.beginStructure(descriptor)) {
        var audioAndVideo: BufferMediaTypeConfig? = null
        var startupThreshold: Double? = null
        var restartThreshold: Double? = null

        // In sequential mode every element is read in order, so all three values are present here.
        if (decodeSequentially()) {
            audioAndVideo = decodeSerializableElement(descriptor, 0, ContextualSerializer(BufferMediaTypeConfig::class), null)
            startupThreshold = decodeDoubleElement(descriptor, 1)
            restartThreshold = decodeDoubleElement(descriptor, 2)
        } else {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> audioAndVideo = decodeSerializableElement(descriptor, 0, ContextualSerializer(BufferMediaTypeConfig::class), audioAndVideo)
                    1 -> startupThreshold = decodeDoubleElement(descriptor, 1)
                    2 -> restartThreshold = decodeDoubleElement(descriptor, 2)
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        endStructure(descriptor)
        // Absent elements take the default values
        BufferConfig(
            audioAndVideo = audioAndVideo ?: BufferMediaTypeConfig(),
            startupThreshold = startupThreshold ?: 2.5,
            restartThreshold = restartThreshold ?: 5.0
        )
    }

    override fun serialize(encoder: Encoder, value: BufferConfig) = encoder.encodeStructure(descriptor) {
        // The comparison uses equals against a newly built BufferMediaTypeConfig, so whether
        // audioAndVideo is skipped depends on that type's equality.
        if (shouldEncodeElementDefault(descriptor, 0) || value.audioAndVideo != BufferMediaTypeConfig()) {
            encodeSerializableElement(descriptor, 0, ContextualSerializer(BufferMediaTypeConfig::class), value.audioAndVideo)
        }
        // Example: a startupThreshold of 2.5 is left out unless shouldEncodeElementDefault is
        // true, and decoding that output gives 2.5 again. A value of 3.0 is always written.
        if (shouldEncodeElementDefault(descriptor, 1) || value.startupThreshold != 2.5) {
            encodeDoubleElement(descriptor, 1, value.startupThreshold)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.restartThreshold != 5.0) {
            encodeDoubleElement(descriptor, 2, value.restartThreshold)
        }
    }
}
