/*
 * Converts Thumbnail to and from ThumbnailSurrogate so the surrogate's generated serializer does
 * the encoding. Both directions copy the same eight values, and only the names differ: width,
 * height and uri are stored as w, h and url.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Suppress("SERIALIZER_TYPE_INCOMPATIBLE", "RETURN_TYPE_MISMATCH_ON_INHERITANCE")
internal object ThumbnailSerializer : KSerializer<Thumbnail> {
    /**
     * Reusing the surrogate's descriptor keeps the declared schema aligned with the surrogate's
     * field names.
     */
    override val descriptor: SerialDescriptor = ThumbnailSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Thumbnail {
        val surrogate = decoder.decodeSerializableValue(ThumbnailSurrogate.serializer())
        // This mapping must stay the exact inverse of the one in serialize, or values land in the
        // wrong property after a round trip.
        return Thumbnail(
            start = surrogate.start,
            end = surrogate.end,
            x = surrogate.x,
            y = surrogate.y,
            width = surrogate.w,
            height = surrogate.h,
            uri = surrogate.url,
            text = surrogate.text,
        )
    }

    override fun serialize(encoder: Encoder, value: Thumbnail) {
        val surrogate = ThumbnailSurrogate(
            start = value.start,
            end = value.end,
            x = value.x,
            y = value.y,
            w = value.width,
            h = value.height,
            url = value.uri,
            text = value.text,
        )
        encoder.encodeSerializableValue(ThumbnailSurrogate.serializer(), surrogate)
    }
}
