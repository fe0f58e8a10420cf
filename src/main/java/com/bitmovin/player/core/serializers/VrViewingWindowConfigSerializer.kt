/*
 * Converts VrViewingWindowConfig to and from kotlinx.serialization formats as four optional double
 * elements: maxPitch, maxYaw, minPitch and minYaw at indices 0 to 3. Reading records each element
 * seen in a bit mask and substitutes a default for any element left unset, namely 90.0, 360.0,
 * -90.0 and 0.0. Writing skips an element equal to that same default unless the encoder asks for
 * defaults. The defaults therefore appear in both deserialize and serialize and must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object VrViewingWindowConfigSerializer : KSerializer<VrViewingWindowConfig> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.vr.VrViewingWindowConfig", null, 4).apply {
            addElement("maxPitch", true)
            addElement("maxYaw", true)
            addElement("minPitch", true)
            addElement("minYaw", true)
        }

    public override fun deserialize(decoder: Decoder): VrViewingWindowConfig {
        var bitMask0 = 0
        // These 0.0 starting values are placeholders; only locals whose bit is set are used when
        // the config is built.
        var local0 = 0.0
        var local1 = 0.0
        var local2 = 0.0
        var local3 = 0.0
        val inputComposite = decoder.beginStructure(descriptor)
        if (inputComposite.decodeSequentially()) {
            local0 = inputComposite.decodeDoubleElement(descriptor, 0)
            local1 = inputComposite.decodeDoubleElement(descriptor, 1)
            local2 = inputComposite.decodeDoubleElement(descriptor, 2)
            local3 = inputComposite.decodeDoubleElement(descriptor, 3)
            // 15 is binary 1111, one bit per element, as the sequential path reads all four.
            bitMask0 = 15
        } else {
            var loop = true
            while (loop) {
                // The loop stops at -1, the end marker, and rejects any index above 3 with
                // UnknownFieldException.
                val index = inputComposite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        loop = false
                    }

                    0 -> {
                        local0 = inputComposite.decodeDoubleElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        local1 = inputComposite.decodeDoubleElement(descriptor, 1)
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
        inputComposite.endStructure(descriptor)
        // Example: input giving only minPitch -45.0 leaves bitMask0 at 4, producing maxPitch 90.0,
        // maxYaw 360.0, minPitch -45.0 and minYaw 0.0.
        return VrViewingWindowConfig(
            maxPitch = if ((bitMask0 and 1) == 0) 90.0 else local0,
            maxYaw = if ((bitMask0 and 2) == 0) 360.0 else local1,
            minPitch = if ((bitMask0 and 4) == 0) -90.0 else local2,
            minYaw = if ((bitMask0 and 8) == 0) 0.0 else local3
        )
    }

    override fun serialize(encoder: Encoder, value: VrViewingWindowConfig) {
        val outputComposite = encoder.beginStructure(descriptor)
        // With default encoding off, a maxPitch of 90.0 is omitted and restored by the default on
        // decode, so the round trip holds.
        if (outputComposite.shouldEncodeElementDefault(descriptor, 0) || value.maxPitch != 90.0) {
            outputComposite.encodeDoubleElement(
                this@VrViewingWindowConfigSerializer.descriptor,
                0,
                value.maxPitch
            )
        }
        if (outputComposite.shouldEncodeElementDefault(descriptor, 1) || value.maxYaw != 360.0) {
            outputComposite.encodeDoubleElement(this@VrViewingWindowConfigSerializer.descriptor, 1, value.maxYaw)
        }
        if (outputComposite.shouldEncodeElementDefault(descriptor, 2) || value.minPitch != -90.0) {
            outputComposite.encodeDoubleElement(this@VrViewingWindowConfigSerializer.descriptor, 2, value.minPitch)
        }
        // compareTo, unlike the != checks above, tells -0.0 from 0.0, so a minYaw of -0.0 is
        // written while 0.0 is omitted; NaN is written under either style of check.
        if (outputComposite.shouldEncodeElementDefault(descriptor, 3) || value.minYaw.compareTo(0.0) != 0) {
            outputComposite.encodeDoubleElement(this@VrViewingWindowConfigSerializer.descriptor, 3, value.minYaw)
        }
        outputComposite.endStructure(descriptor)
    }
}
