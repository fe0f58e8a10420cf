/*
 * Reads and writes the player's UI style settings as a six-element structure: a UI switch, the
 * CSS, an optional extra CSS, the JavaScript, the scaling mode and a first-frame flag. The
 * descriptor fixes element indices 0 to 5. Both serialize and deserialize address elements by
 * those numbers, so the descriptor and both methods must be changed together.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/**
 * Every StyleConfig field is written under its property name; a field missing on decode keeps the
 * StyleConfig default.
 */
internal object StyleConfigSerializer : KSerializer<StyleConfig> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.ui.StyleConfig") {
        element<Boolean>("isUiEnabled")
        element<String>("playerUiCss")
        // This is the only element declared nullable, so only the supplemental stylesheet can be
        // written or read as null.
        element("supplementalPlayerUiCss", String.serializer().nullable.descriptor)
        element<String>("playerUiJs")
        element<ScalingMode>("scalingMode")
        element<Boolean>("isHideFirstFrame")
    }

    override fun deserialize(decoder: Decoder): StyleConfig = decoder.decodeStructure(descriptor) {
        // Every decoded element is copied onto a default StyleConfig, so an input with no elements
        // yields exactly StyleConfig().
        var config = StyleConfig()
        while (true) {
            // Elements may arrive in any order. If an index repeats, the later value wins because
            // each branch copies onto the config built so far.
            config = when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> config.copy(isUiEnabled = decodeBooleanElement(descriptor, 0))
                1 -> config.copy(playerUiCss = decodeStringElement(descriptor, 1))
                // The nullable serializer lets an explicit null in the input clear the
                // supplemental CSS.
                2 -> config.copy(supplementalPlayerUiCss = decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable))
                3 -> config.copy(playerUiJs = decodeStringElement(descriptor, 3))
                4 -> config.copy(scalingMode = decodeSerializableElement(descriptor, 4, serializer<ScalingMode>()))
                5 -> config.copy(isHideFirstFrame = decodeBooleanElement(descriptor, 5))
                else -> throw SerializationException("Unknown element index $index")
            }
        }
        // The value returned by decodeStructure becomes the result of deserialize.
        config
    }

    override fun serialize(encoder: Encoder, value: StyleConfig) = encoder.encodeStructure(descriptor) {
        encodeBooleanElement(descriptor, 0, value.isUiEnabled)
        encodeStringElement(descriptor, 1, value.playerUiCss)
        // A non-null String serializer is passed here; encodeNullableSerializableElement handles a
        // null value itself.
        encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.supplementalPlayerUiCss)
        encodeStringElement(descriptor, 3, value.playerUiJs)
        encodeSerializableElement(descriptor, 4, serializer<ScalingMode>(), value.scalingMode)
        encodeBooleanElement(descriptor, 5, value.isHideFirstFrame)
    }
}
