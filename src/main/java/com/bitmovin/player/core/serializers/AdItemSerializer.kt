/*
 * Encodes an AdItem into one of two surrogate shapes, chosen by how many sources it has. Decoding
 * is not supported. With exactly one source, the tag is written as a plain string. With any other
 * count, the tag is written as a list of source objects.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdItemSerializer : KSerializer<AdItem> {

    /**
     * The descriptor always comes from the single-source surrogate, even when serialize writes the
     * multi-source shape.
     */
    override val descriptor = SingleSourceAdItemSurrogate.serializer().descriptor

    /**
     * Always throws; the Nothing return type records that no AdItem is ever produced.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserialization of AdItem not implemented")
    }

    override fun serialize(encoder: Encoder, value: AdItem) {
        // Only a count of exactly one takes this branch. Zero sources falls to the else branch and
        // yields an empty list, and three sources yield a list of three AdSourceSurrogate entries.
        if (value.sources.size == 1) {
            encoder.encodeSerializableValue(
                SingleSourceAdItemSurrogate.serializer(),
                (
                    SingleSourceAdItemSurrogate(
                        client = AdSourceType.Ima,
                        offset = value.position,
                        tag = value.sources[0].tag,
                    )
                    ),
            )
        } else {
            encoder.encodeSerializableValue(
                MultiSourceAdItemSurrogate.serializer(),
                (
                    MultiSourceAdItemSurrogate(
                        client = AdSourceType.Ima,
                        offset = value.position,
                        tag = value.sources.map { source -> AdSourceSurrogate(url = source.tag) },
                    )
                    ),
            )
        }
    }
}
