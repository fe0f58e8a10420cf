package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [PlayerEvent.CueExit] objects.
 */
object CueExitSerializer : KSerializer<PlayerEvent.CueExit> {

    /**
     * The descriptor wraps the surrogate's layout under its own serial name, so the output has the
     * surrogate's fields.
     */
    override val descriptor = SerialDescriptor(
        "PlayerEvent.CueExit",
        CueEventSurrogate.serializer().descriptor,
    )

    /**
     * Only encoding is supported; any attempt to read a CueExit throws.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing PlayerEvent.CueExit not implemented")
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CueExit) {
        // The cue's fields are copied into a flat surrogate, and the region is computed by
        // CueMapper rather than read straight from the cue.
        val cueEvent = CueEventSurrogate(
            start = value.cue.start,
            end = value.cue.end,
            text = value.cue.text,
            html = value.cue.html,
            image = value.cue.image,
            region = CueMapper.toRegion(value.cue),
        )
        encoder.encodeSerializableValue(CueEventSurrogate.serializer(), cueEvent)
    }
}
