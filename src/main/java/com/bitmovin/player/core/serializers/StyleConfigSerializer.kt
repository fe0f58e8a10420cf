package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/**
 * Encode-only; every StyleConfig field is written under its property name.
 */
internal object StyleConfigSerializer : KSerializer<StyleConfig> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.ui.StyleConfig") {
        element<Boolean>("isUiEnabled")
        element<String>("playerUiCss")
        element("supplementalPlayerUiCss", String.serializer().nullable.descriptor)
        element<String>("playerUiJs")
        element<ScalingMode>("scalingMode")
        element<Boolean>("isHideFirstFrame")
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing StyleConfig not implemented")
    }

    override fun serialize(encoder: Encoder, value: StyleConfig) = encoder.encodeStructure(descriptor) {
        encodeBooleanElement(descriptor, 0, value.isUiEnabled)
        encodeStringElement(descriptor, 1, value.playerUiCss)
        encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.supplementalPlayerUiCss)
        encodeStringElement(descriptor, 3, value.playerUiJs)
        encodeSerializableElement(descriptor, 4, serializer<ScalingMode>(), value.scalingMode)
        encodeBooleanElement(descriptor, 5, value.isHideFirstFrame)
    }
}
