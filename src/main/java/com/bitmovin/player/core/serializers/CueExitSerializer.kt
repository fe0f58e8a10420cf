package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.media.subtitle.vtt.VttLine
import com.bitmovin.player.media.subtitle.vtt.VttPosition
import com.bitmovin.player.media.subtitle.vtt.VttProperties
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
        // The cue's fields are copied into a flat surrogate, its layout into WebVTT settings.
        val cueEvent = CueEventSurrogate(
            start = value.cue.start,
            end = value.cue.end,
            text = value.cue.text,
            html = value.cue.html,
            image = value.cue.image,
            vtt = toVttProperties(value.cue),
        )
        encoder.encodeSerializableValue(CueEventSurrogate.serializer(), cueEvent)
    }
}

/**
 * WebVTT settings of [cue]: fractions become percentages, an unset line or position is "auto" and an
 * unset size the full 100.
 */
internal fun toVttProperties(cue: Cue) = VttProperties(
    line = when (cue.lineType) {
        Cue.LineType.LineTypeFraction -> VttLine.LineValue(cue.line * 100.0)
        Cue.LineType.LineTypeNumber -> VttLine.LineValue(cue.line.toDouble())
        else -> VttLine.Auto
    },
    position = if (cue.position == -Float.MAX_VALUE) VttPosition.Auto else VttPosition.PositionValue(cue.position * 100.0),
    size = if (cue.size == -Float.MAX_VALUE) 100.0 else cue.size * 100.0,
)
