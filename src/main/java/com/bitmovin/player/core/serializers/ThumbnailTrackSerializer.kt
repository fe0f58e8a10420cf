/*
 * Converts ThumbnailTrack to and from ThumbnailTrackSurrogate, whose serializer also supplies the
 * descriptor, so the encoded shape is the surrogate's. Encoding copies url, id and isDefault, but
 * decoding uses only url and id, so isDefault is not restored.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ThumbnailTrackSerializer : KSerializer<ThumbnailTrack> {
    override val descriptor: SerialDescriptor = ThumbnailTrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ThumbnailTrack = decoder.decodeSerializableValue(
        ThumbnailTrackSurrogate.serializer(),
    ).let {
        // A null url after decoding makes `!!` throw a NullPointerException. A null id selects the
        // one-argument constructor.
        if (it.id == null) {
            ThumbnailTrack(it.url!!)
        } else {
            ThumbnailTrack(it.url!!, it.id)
        }
    }

    override fun serialize(encoder: Encoder, value: ThumbnailTrack) {
        value.let {
            encoder.encodeSerializableValue(
                ThumbnailTrackSurrogate.serializer(),
                ThumbnailTrackSurrogate(it.url, it.id, it.isDefault),
            )
        }
    }
}
