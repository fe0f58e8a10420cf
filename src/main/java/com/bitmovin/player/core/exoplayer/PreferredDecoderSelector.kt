package com.bitmovin.player.core.exoplayer

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

/**
 * The default lister is injectable so the selection can be tested with fixed decoder lists.
 */
internal class PreferredDecoderSelector(
    private val getDefaultDecoderInfos: (String, Boolean, Boolean) -> List<MediaCodecInfo> =
        MediaCodecSelector.DEFAULT::getDecoderInfos,
) : MediaCodecSelector {

    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean,
    ): List<MediaCodecInfo> {
        val decoders = getDefaultDecoderInfos(
            mimeType,
            requiresSecureDecoder,
            requiresTunnelingDecoder,
        )
        // Software-only decoders move to the end; partition keeps the original order inside
        // each group, so [A(h), B, C(h)] becomes [B, A, C].
        val (flaggedDecoders, preferredDecoders) = decoders.partition { it.softwareOnly }
        return preferredDecoders + flaggedDecoders
    }
}
