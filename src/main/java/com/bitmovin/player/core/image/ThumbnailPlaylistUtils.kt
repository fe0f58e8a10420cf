/*
 * Helpers for the image playlist parser: they pull values out of single tag lines, resolve
 * relative URIs and expand one parsed segment into thumbnails. The tag parsers read the text
 * returned by valueAfterColon and throw on missing or malformed values instead of falling back to
 * defaults. buildThumbnails yields either one whole-image thumbnail or one thumbnail per sprite
 * tile.
 */
package com.bitmovin.player.core.image

import android.net.Uri
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.runtime.HeaderSource
import com.bitmovin.player.core.runtime.Resolution
import com.bitmovin.player.core.runtime.toUri

internal fun parseExtinfDuration(line: String): Double {
    val tokens = line.split(",")
    val duration = tokens.first().valueAfterColon()
    return duration.toDouble()
}

internal fun mapPlaylistType(line: String): PlaylistType {
    // Any value other than VOD or EVENT maps to UNSUPPORTED.
    return when (line.valueAfterColon()) {
        "VOD" -> PlaylistType.VOD
        "EVENT" -> PlaylistType.EVENT
        else -> PlaylistType.UNSUPPORTED
    }
}

/**
 * All three attributes are required, and a missing one, or a DURATION that is not finite and
 * positive, throws MissingAttributeException; a non-numeric DURATION or layout part throws
 * NumberFormatException first.
 */
internal fun parseVariantAttributes(headerSource: HeaderSource, line: String): ImageTile {
    val attributesStr = line.valueAfterColon()
    val attributes = headerSource.parseHeaders(attributesStr)
    val res = attributes["RESOLUTION"]?.parseResolution()
        ?: throw MissingAttributeException("RESOLUTION")
    val layout = attributes["LAYOUT"]
        ?.let {
            // Only the first and last tokens are read, so any tokens between them are ignored.
            val tokens = it.splitByX()
            val rows = tokens.first().toInt()
            val cols = tokens.last().toInt()
            Pair(rows, cols)
        } ?: throw MissingAttributeException("LAYOUT")
    val duration = attributes["DURATION"]?.toDouble()
        ?.takeIf { it.isFinite() && it > 0.0 }
        ?: throw MissingAttributeException("DURATION")
    return ImageTile(
        resolution = res,
        layout = layout,
        duration = duration,
    )
}

/**
 * Absolute URIs come back unchanged; otherwise the relative path is appended to the base, and the
 * base's query and fragment are replaced by the relative URI's own, which may be null.
 */
internal fun Uri.toAbsolute(baseUri: Uri): Uri {
    return if (!isAbsolute) {
        baseUri.buildUpon()
            .appendEncodedPath(encodedPath)
            .encodedQuery(encodedQuery)
            .encodedFragment(encodedFragment)
            .build()
    } else {
        this
    }
}

// Everything up to and including the last '/'
internal val Uri.directory: Uri
    get() {
        val path = toString()
        val idx = path.lastIndexOf("/")
        val dir = if (idx < 0) "" else path.substring(0..idx)
        return dir.toUri()
    }

internal fun buildThumbnails(segment: Segment, variantResolution: Resolution, playlistUri: Uri): List<Thumbnail> {
    // Gap segments produce no thumbnails.
    if (segment.isGap) return listOf()

    val thumbnails: MutableList<Thumbnail> = mutableListOf()
    val segmentUri = segment.uri.toUri().toAbsolute(playlistUri)
    val tile = segment.tile
    // Without a tile tag, the whole image covers the full segment at the variant resolution,
    // starting at offset 0,0.
    if (tile == null) {
        val startTime = segment.startTime
        val endTime = segment.startTime + segment.duration
        val width = variantResolution.width
        val height = variantResolution.height
        thumbnails.add(
            Thumbnail(
                startTime, endTime, 0, 0, width, height, segmentUri, segmentUri.toString()
            )
        )
    } else {
        val columns = tile.layout.first
        val rows = tile.layout.second
        var offsetTime = 0.0
        // Tiles are read row by row until the segment duration is covered
        for (y in 0 until rows) {
            for (x in 0 until columns) {
                val startTime = segment.startTime + offsetTime
                val endTime = segment.startTime + offsetTime + tile.duration
                // These are the tile's pixel offsets inside the image, e.g. x = 2 with 160 px wide
                // tiles gives 320, and the tile's own size is passed separately as the width and
                // height.
                val width = x * tile.resolution.width
                val height = y * tile.resolution.height
                thumbnails.add(
                    Thumbnail(
                        startTime,
                        endTime,
                        width,
                        height,
                        tile.resolution.width,
                        tile.resolution.height,
                        segmentUri,
                        segmentUri.toString(),
                    )
                )
                offsetTime += tile.duration
                // Stops at the first tile whose end reaches the segment end, e.g. tile duration 2
                // and segment duration 5 give tiles starting at 0, 2 and 4, leaving the remaining
                // grid cells unused; if the grid runs out first, the last tile ends before the
                // segment does.
                if (offsetTime >= segment.duration) {
                    return thumbnails
                }
            }
        }
    }

    return thumbnails
}
