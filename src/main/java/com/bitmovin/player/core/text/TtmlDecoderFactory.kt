package com.bitmovin.player.core.text

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.text.SubtitleDecoderFactory
import androidx.media3.extractor.text.SimpleSubtitleDecoder
import androidx.media3.extractor.text.Subtitle
import androidx.media3.extractor.text.SubtitleDecoder
import androidx.media3.extractor.text.ttml.TtmlParser

/**
 * The default subtitle decoders, except that TTML is decoded without its region layout while
 * [shouldApplyTtmlRegionWorkaround] answers true: such cues keep their text and style but are laid
 * out at the default place. The predicate is asked each time a decoder is created.
 */
internal class TtmlDecoderFactory(
    private val shouldApplyTtmlRegionWorkaround: () -> Boolean,
) : SubtitleDecoderFactory {
    /**
     * Support is left entirely to the default factory, so TTML is accepted only where the default
     * decoders accept it.
     */
    override fun supportsFormat(format: Format): Boolean = SubtitleDecoderFactory.DEFAULT.supportsFormat(format)

    override fun createDecoder(format: Format): SubtitleDecoder =
        if (format.sampleMimeType == MimeTypes.APPLICATION_TTML && shouldApplyTtmlRegionWorkaround()) {
            RegionFreeTtmlDecoder()
        } else {
            SubtitleDecoderFactory.DEFAULT.createDecoder(format)
        }
}

private class RegionFreeTtmlDecoder : SimpleSubtitleDecoder("RegionFreeTtmlDecoder") {
    private val parser = TtmlParser()

    override fun decode(data: ByteArray, length: Int, reset: Boolean): Subtitle =
        RegionFreeSubtitle(parser.parseToLegacySubtitle(data, 0, length))
}

/**
 * Event times, event count and indices come unchanged from the wrapped subtitle by delegation;
 * only getCues is altered.
 */
private class RegionFreeSubtitle(private val subtitle: Subtitle) : Subtitle by subtitle {
    /**
     * Clearing line, position and size together with their anchors drops the region placement;
     * text and other style fields pass through buildUpon untouched.
     */
    override fun getCues(timeUs: Long): List<Cue> = subtitle.getCues(timeUs).map { cue ->
        cue.buildUpon()
            .setLine(Cue.DIMEN_UNSET, Cue.TYPE_UNSET)
            .setLineAnchor(Cue.TYPE_UNSET)
            .setPosition(Cue.DIMEN_UNSET)
            .setPositionAnchor(Cue.TYPE_UNSET)
            .setSize(Cue.DIMEN_UNSET)
            .build()
    }
}
