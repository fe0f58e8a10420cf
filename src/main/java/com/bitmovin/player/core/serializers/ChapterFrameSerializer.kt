/*
 * Writes an ID3 ChapterFrame by moving its fields into a ChapterFrameSurrogate and encoding that
 * with the surrogate's own serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.ChapterFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ChapterFrameSerializer : KSerializer<ChapterFrame> {
    /**
     * Reuses the surrogate's descriptor so that the shape declared to the format matches what
     * serialize actually writes.
     */
    override val descriptor: SerialDescriptor = ChapterFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ChapterFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ChapterFrame) {
        ChapterFrameSurrogate(
            chapterId = value.chapterId,
            startTimeMs = value.startTimeMs,
            endTimeMs = value.endTimeMs,
            startOffset = value.startOffset,
            endOffset = value.endOffset,
            subFrames = value.subFrames,
            subFrameCount = value.subFrameCount,
            id = value.id,
            type = value.type,
        ).let {
            // encodeSerializableValue hands the surrogate to the same encoder, so the format's
            // settings and serializers module apply to it as they would to any nested value.
            encoder.encodeSerializableValue(ChapterFrameSurrogate.serializer(), it)
        }
    }
}
