/*
 * Chooses the extractor for each HLS media chunk. With sniffing enabled, candidate file types come
 * from the format's MIME type, the response headers, the URI and the default order, and each
 * candidate extractor sniffs the chunk until one matches; otherwise the default factory decides.
 * Either way, a fragmented MP4 result is rebuilt so its tracks carry the configured selection
 * flags.
 */
package com.bitmovin.player.core.hls

import android.net.Uri
import androidx.media3.common.FileTypes
import androidx.media3.common.Format
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.hls.BundledHlsMediaChunkExtractor
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.mp4.FragmentedMp4Extractor

internal class SniffingHlsExtractorFactory(
    private val extractorFlags: Int,
    private val sniffingEnabled: Boolean,
) : DefaultHlsExtractorFactory() {
    override fun createExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        sniffingExtractorInput: ExtractorInput,
        playerId: PlayerId,
    ): BundledHlsMediaChunkExtractor {
        val extractorFactoryResult = if (sniffingEnabled) {
            createSniffingExtractor(
                uri = uri,
                format = format,
                muxedCaptionFormats = muxedCaptionFormats,
                timestampAdjuster = timestampAdjuster,
                responseHeaders = responseHeaders,
                extractorInput = sniffingExtractorInput,
            )
        } else {
            // playerId is used only on this path, since the sniffing path does not take it.
            super.createExtractor(
                uri,
                format,
                muxedCaptionFormats,
                timestampAdjuster,
                responseHeaders,
                sniffingExtractorInput,
                playerId,
            )
        }

        // A FragmentedMp4Extractor is replaced by TrackFormats.withSelectionFlags applied with
        // extractorFlags, keeping the original result's multivariant playlist format and timestamp
        // adjuster; other extractors are returned as built.
        return when (val extractor = extractorFactoryResult.extractor) {
            is FragmentedMp4Extractor -> BundledHlsMediaChunkExtractor(
                TrackFormats.withSelectionFlags(extractor, extractorFlags),
                extractorFactoryResult.multivariantPlaylistFormat,
                extractorFactoryResult.timestampAdjuster,
            )
            else -> extractorFactoryResult
        }
    }

    // Sniffs the input with an extractor for each candidate file type in order,
    // falling back to the extractor of the preferred file type if none matches
    fun createSniffingExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        extractorInput: ExtractorInput,
    ): BundledHlsMediaChunkExtractor {
        val formatInferredFileType = FileTypes.inferFileTypeFromMimeType(format.sampleMimeType)
        val headersInferredFileType = FileTypes.inferFileTypeFromResponseHeaders(responseHeaders)
        val segmentInferredFileType = FileTypes.inferFileTypeFromUri(uri)
        // Candidates go in as format, headers, URI, then DEFAULT_EXTRACTOR_ORDER, so types
        // inferred from this chunk are sniffed before the generic ones.
        val fileTypeOffsets = mutableListOf<Int>()

        fun addFileType(fileType: Int) = addFileTypeIfValidAndNotPresent(fileType, fileTypeOffsets)

        addFileType(formatInferredFileType)
        addFileType(headersInferredFileType)
        addFileType(segmentInferredFileType)
        DefaultHlsExtractorFactory.DEFAULT_EXTRACTOR_ORDER.forEach(::addFileType)
        val fileTypeOffsetsArray = fileTypeOffsets.toList()

        // -1 marks a file type that could not be inferred; 11 is used when none was
        val fallbackFileType = when {
            // The fallback ranks the URI above the headers, unlike the sniffing order: if the
            // format infers nothing, the headers infer A and the URI infers B, A is sniffed first
            // yet B is the fallback.
            formatInferredFileType != -1 -> formatInferredFileType
            segmentInferredFileType != -1 -> segmentInferredFileType
            headersInferredFileType != -1 -> headersInferredFileType
            else -> 11
        }

        var result: Extractor? = null
        // Rewinds peeking so the first candidate sniffs from the start of the chunk.
        extractorInput.resetPeekPosition()
        for (fileType in fileTypeOffsetsArray) {
            val extractor = Assertions.checkNotNull(
                createExtractorByFileType(fileType, format, muxedCaptionFormats, timestampAdjuster),
            )
            // The first extractor whose sniff succeeds is returned at once, so later candidates
            // are never created.
            if (DefaultHlsExtractorFactory.sniffQuietly(extractor, extractorInput)) {
                return BundledHlsMediaChunkExtractor(extractor, format, timestampAdjuster)
            } else if (fileType == fallbackFileType) {
                // A failed extractor of the fallback type is kept so it can still read the chunk
                // if nothing matches.
                result = extractor
            }
        }
        // If no candidate matched and none had the fallback type, checkNotNull throws here.
        return BundledHlsMediaChunkExtractor(Assertions.checkNotNull(result), format, timestampAdjuster)
    }
}
