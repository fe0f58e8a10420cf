/*
 * Turns an image media playlist into adaptive thumbnail tracks. parse collects one Deferred load
 * per variant through loadAsync and waits for all of them. It then hands each loaded body to
 * parseImageMediaPlaylist, which walks the playlist line by line, gathering tag values until the
 * next segment URI. buildThumbnails then expands those segments into thumbnails. Failed loads and
 * rejected playlists are reported as warnings through the source event listener and their variant
 * is dropped, so the returned list can be shorter than the variant list or empty.
 */
package com.bitmovin.player.core.image

import android.net.Uri
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.runtime.HeaderSource
import com.bitmovin.player.core.runtime.Resolution
import com.bitmovin.player.core.runtime.toUri
import com.bitmovin.player.core.thumbnail.ThumbnailStreamSource
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderResult
import com.bitmovin.player.core.thumbnail.ThumbnailPlaylist
import com.bitmovin.player.core.thumbnail.ThumbnailTrack.AdaptiveThumbnailTrack
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import androidx.media3.common.util.ParsableByteArray

/**
 * The header source is used only to split EXT-X-TILES attribute lists into a key-value map; the
 * class keeps no state between parse calls.
 */
internal class ImageMediaPlaylistParser(
    private val scopeProvider: ScopeProvider,
    private val loader: ThumbnailStreamSource,
    private val deficiencyService: SourceEventListener,
    private val hlsManifestParser: HeaderSource,
) {

    suspend fun parse(playlist: ThumbnailPlaylist.ImageMediaPlaylist): List<AdaptiveThumbnailTrack> {
        // The Deferred loads are created on the main dispatcher, while the line parsing below
        // switches to the default dispatcher.
        return withContext(scopeProvider.dispatchers.main) {
            val baseUri = playlist.baseUri.toUri().directory
            val mapRequests: MutableList<Deferred<ByteArray?>> = mutableListOf()
            // map is used only for its side effect, and each Deferred is added in variant order so
            // the zip below pairs each body with its own variant.
            playlist.playlists.map { variant ->
                val variantUri = variant.uri.toUri()
                val relativeUri = variantUri.toAbsolute(baseUri)
                val result = loadAsync(relativeUri)
                mapRequests.add(result)
            }
            // awaitAll keeps input order, so result i belongs to playlist.playlists[i].
            val mapFiles = mapRequests.awaitAll().zip(playlist.playlists)

            val tracks: MutableList<AdaptiveThumbnailTrack> = mutableListOf()
            mapFiles.forEach { (response, variant) ->
                val mapBytes = response ?: return@forEach
                // Segment URIs inside a variant are relative to the variant's own directory, so
                // the variant URI is cut to its directory before resolving.
                val relativeUri = variant.uri.toUri().directory.toAbsolute(baseUri)
                val result = parseImageMediaPlaylist(relativeUri, variant.resolution, mapBytes)
                // A rejected variant yields a warning instead of a track, and the remaining
                // variants are still processed.
                when (result) {
                    is ImageParseResult.Failure -> deficiencyService.onWarningEvent(result.warning)
                    is ImageParseResult.Success -> tracks.add(
                        AdaptiveThumbnailTrack(result.thumbnails, variant.resolution)
                    )
                }
            }
            tracks
        }
    }

    /**
     * Turns the loader result into the body bytes or null, emitting the failure warning here so
     * callers only have to check for null.
     */
    private suspend fun loadAsync(uri: Uri): Deferred<ByteArray?> {
        return withContext(scopeProvider.dispatchers.main) {
            async {
                val loadResult = loader.load(uri.toString())
                when (loadResult) {
                    is ThumbnailLoaderResult.Failure -> {
                        deficiencyService.onWarningEvent(loadResult.warning)
                        null
                    }

                    is ThumbnailLoaderResult.Success -> {
                        loadResult.data
                    }
                }
            }
        }
    }

    /**
     * Returns Failure only for a missing #EXTM3U header or a non-VOD playlist type; malformed
     * EXTINF or EXT-X-TILES values throw from the helper functions and are not caught here.
     */
    private suspend fun parseImageMediaPlaylist(playlistUri: Uri, resolution: Resolution, response: ByteArray): ImageParseResult {
        return withContext(scopeProvider.dispatchers.default) {
            val reader = ParsableByteArray()
            reader.reset(response)
            // An empty body gives an empty header and therefore the missing-header failure.
            val header = reader.readLine()?.trim() ?: ""
            if (!header.startsWith("#EXTM3U")) {
                return@withContext ImageParseResult.Failure(
                    SourceEvent.Warning(
                        SourceWarningCode.UnsupportedCodecOrFormat,
                        "Missing playlist header.",
                    )
                )
            }

            // Holds the tag values seen since the last segment URI and is replaced after each URI,
            // so tags never carry over into the following segment.
            var segmentData = SegmentData()
            // Start of the next segment, the sum of all earlier durations, e.g. EXTINF values 4
            // then 6 give starts 0, 4 and 10.
            var startTime = 0.0
            var streamEnded = false
            val segments: MutableList<Segment> = mutableListOf()
            while (!streamEnded) {
                val line = reader.readLine() ?: break
                val trimmed = line.trim()

                if (trimmed.isBlank()) continue

                if (trimmed.startsWith("#EXT-X-PLAYLIST-TYPE")) {
                    val type = mapPlaylistType(trimmed)
                    // EVENT and unknown values are rejected alike, and the first such tag aborts
                    // the whole variant.
                    if (type != PlaylistType.VOD) {
                        return@withContext ImageParseResult.Failure(
                            SourceEvent.Warning(
                                SourceWarningCode.UnsupportedCodecOrFormat,
                                "Only VOD playlist type is supported.",
                            ),
                        )
                    }
                    continue
                }

                if (trimmed.startsWith("#EXT-X-GAP")) {
                    segmentData.isGap = true
                    continue
                }

                if (trimmed.startsWith("#EXTINF")) {
                    segmentData.duration = parseExtinfDuration(trimmed)
                    continue
                }

                if (trimmed.startsWith("#EXT-X-TILES")) {
                    segmentData.tile = parseVariantAttributes(hlsManifestParser, trimmed)
                    continue
                }

                // Any line not starting with # is a segment URI; tags not matched above, other
                // than EXT-X-ENDLIST, fall through and are ignored.
                if (!trimmed.startsWith("#")) {
                    segments.add(
                        Segment(
                            startTime = startTime,
                            duration = segmentData.duration,
                            isGap = segmentData.isGap,
                            uri = trimmed,
                            tile = segmentData.tile,
                        ),
                    )
                    startTime += segmentData.duration
                    // Each segment URI line closes the tags collected for it
                    segmentData = SegmentData()
                    continue
                }

                // Lines after EXT-X-ENDLIST are never read, and otherwise the loop ends with the
                // data.
                if (trimmed.startsWith("#EXT-X-ENDLIST")) {
                    streamEnded = true
                }
            }

            // Thumbnails come out in segment order, and within a tiled segment in the order
            // buildThumbnails walks the grid.
            val thumbnails = segments.fold(mutableListOf<Thumbnail>()) { acc, segment ->
                acc.addAll(buildThumbnails(segment, resolution, playlistUri))
                acc
            }

            ImageParseResult.Success(thumbnails)
        }
    }
}
