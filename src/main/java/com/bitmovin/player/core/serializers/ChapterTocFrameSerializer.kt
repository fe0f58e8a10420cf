/*
 * Writes a ChapterTocFrame by copying its fields into a ChapterTocFrameSurrogate and encoding that
 * with the surrogate's serializer. Reading is not supported and always throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serialize-only serializer for [ChapterTocFrame], written through [ChapterTocFrameSurrogate].
 */
internal object ChapterTocFrameSerializer : KSerializer<ChapterTocFrame> {
    /**
     * Reusing the surrogate's descriptor keeps the reported shape identical to what serialize
     * actually writes.
     */
    override val descriptor: SerialDescriptor = ChapterTocFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ChapterTocFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ChapterTocFrame) {
        // Sub-frames are gathered by index from 0 up to subFrameCount, and each must be non-null
        // or the !! throws.
        val cSurrogate = ChapterTocFrameSurrogate(
            elementId = value.elementId,
            isRoot = value.isRoot,
            isOrdered = value.isOrdered,
            children = value.children,
            subFrames = Array(value.subFrameCount) { i -> value.getSubFrame(i)!! },
            subFrameCount = value.subFrameCount,
            id = value.id,
            type = value.type
        )
        encoder.encodeSerializableValue(ChapterTocFrameSurrogate.serializer(), cSurrogate)
    }
}
