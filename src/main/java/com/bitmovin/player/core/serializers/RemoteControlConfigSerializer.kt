package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.casting.RemoteControlConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Maps the value onto RemoteControlConfigSurrogate and back, reusing that surrogate's descriptor;
 * only the receiver stylesheet URL is carried, the other fields decode to their defaults.
 */
internal object RemoteControlConfigSerializer : KSerializer<RemoteControlConfig> {
    /**
     * Serialize and deserialize both go through this surrogate, so the declared layout matches
     * what is written and read.
     */
    override val descriptor: SerialDescriptor = RemoteControlConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): RemoteControlConfig =
        RemoteControlConfig(decoder.decodeSerializableValue(RemoteControlConfigSurrogate.serializer()).receiverStylesheetUrl)

    override fun serialize(encoder: Encoder, value: RemoteControlConfig) {
        encoder.encodeSerializableValue(RemoteControlConfigSurrogate.serializer(), RemoteControlConfigSurrogate(value.receiverStylesheetUrl))
    }
}
