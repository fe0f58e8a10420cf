/*
 * Maps TimelineReferencePoint to the strings "start" and "end" and back, as used for
 * startOffsetTimelineReference in SourceOptionsContainer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TimelineReferencePointSerializer : KSerializer<TimelineReferencePoint> {
    override fun deserialize(decoder: Decoder): TimelineReferencePoint {
        return when (decoder.decodeString()) {
            "start" -> TimelineReferencePoint.Start
            "end" -> TimelineReferencePoint.End

            // Unknown values fall back to Start
            else -> TimelineReferencePoint.Start
        }
    }

    /**
     * This is a getter, so each access builds a new descriptor rather than storing one.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            "TimelineReferencePoint",
            PrimitiveKind.STRING
        )

    override fun serialize(encoder: Encoder, value: TimelineReferencePoint) {
        // This when has no else branch, so it must cover every TimelineReferencePoint; a new case
        // would stop compiling until it is given a string here.
        val timelineReferencePointString = when (value) {
            TimelineReferencePoint.Start -> "start"
            TimelineReferencePoint.End -> "end"
        }
        encoder.encodeString(timelineReferencePointString)
    }
}
