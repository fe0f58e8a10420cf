/*
 * Maps OfflineContent onto V2OfflineContentSurrogate and back, borrowing the surrogate's
 * descriptor so the encoded shape is the surrogate's.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.offline.OfflineContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object OfflineContentSerializer : KSerializer<OfflineContent> {
    override val descriptor = V2OfflineContentSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: OfflineContent) {
        val surrogate = V2OfflineContentSurrogate(value.sourceConfig, value.contentID, value.rootFolder)
        encoder.encodeSerializableValue(V2OfflineContentSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): OfflineContent {
        val surrogate = decoder.decodeSerializableValue(V2OfflineContentSurrogate.serializer())
        // The constructor takes rootFolder, contentID and sourceConfig, the reverse of the
        // surrogate's order, so the arguments are passed by position in that order.
        return OfflineContent(surrogate.rootFolder, surrogate.contentID, surrogate.sourceConfig)
    }
}
