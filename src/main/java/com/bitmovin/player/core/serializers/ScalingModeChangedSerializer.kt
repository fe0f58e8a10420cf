/*
 * Converts PlayerEvent.ScalingModeChanged to and from a structure with two ScalingMode elements,
 * from and to, each passed through an EnumSerializer built over ScalingMode.values(). The encoding
 * is written inline in serialize. deserialize reads the two elements either in one ordered pass or
 * by index. It tracks which ones arrived in a bit mask and builds the event only after both are
 * confirmed present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.ScalingMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("unused")
object ScalingModeChangedSerializer : KSerializer<PlayerEvent.ScalingModeChanged> {
    /**
     * Both elements are required; index 0 is from and index 1 is to, and every encode and decode
     * call below relies on these indices.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.ScalingModeChanged", null, 2).apply {
            addElement("from", false)
            addElement("to", false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.ScalingModeChanged) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // A new EnumSerializer is built for each element on every call. It writes the constant
        // through encodeEnum, which JSON renders as the constant's name. Its serial name must be
        // the same on the encode and decode sides so that both describe the same enum.
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            EnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
            value.from,
        )
        compositeEncoder.encodeSerializableElement(
            descriptor,
            1,
            EnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
            value.to,
        )
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.ScalingModeChanged {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var local0: ScalingMode? = null
        var local1: ScalingMode? = null
        var decoderInput = 0

        // Sequential formats supply both elements in order, so the previous value passed is null;
        // index mode passes the current local so that a repeated key can be merged with the
        // earlier value.
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeSerializableElement(
                descriptor,
                0,
                EnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
                null,
            )
            decoderInput = decoderInput or 1
            local1 = compositeDecoder.decodeSerializableElement(
                descriptor,
                1,
                EnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
                null,
            )
            decoderInput = decoderInput or 2
        } else {
            var decoding = true
            while (decoding) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        local0 = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            0,
                            EnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
                            local0,
                        )
                        decoderInput = decoderInput or 1
                    }
                    1 -> {
                        local1 = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            1,
                            EnumSerializer("com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()),
                            local1,
                        )
                        decoderInput = decoderInput or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        compositeDecoder.endStructure(descriptor)
        // Bits are from = 1 and to = 2. Input that carries only to gives 2, and 2 and 3 = 2, not
        // 3, so the error reports from as missing; after this check both !! assertions hold.
        if (3 != (decoderInput and 3)) {
            throwMissingFieldException(decoderInput, 3, descriptor)
        }
        return PlayerEvent.ScalingModeChanged(local0!!, local1!!)
    }
}
