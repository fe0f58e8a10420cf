/*
 * Turns one WebVTT cue into a Thumbnail. The cue text is split into an image path and a key=values
 * fragment, and each key letter is matched to its number. The path is then resolved against the
 * playlist URI's directory.
 */
package com.bitmovin.player.core.thumbnail2

import android.net.Uri
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.runtime.microsToSeconds
import com.bitmovin.player.core.runtime.toUri
import androidx.media3.extractor.text.CuesWithTiming
import java.util.Locale

internal fun CuesWithTiming.toThumbnail(baseUri: String): Thumbnail? {
    return parseCue(this, baseUri)
}

private fun parseCue(cue: CuesWithTiming, baseUri: String): Thumbnail? {
    // Only the first cue's text is used; a missing cue or null or blank text yields null.
    val cueContent = cue.cues.firstOrNull()?.text?.takeUnless { it.isBlank() } ?: return null
    val content = cueContent.toString()
    // The cue text is "<image path>#<keys>=<values>", e.g. "sprite.jpg#xywh=0,0,160,90"
    val (imagePath, coordinates) = content.split("#", limit = 2) + ""
    // Letters and values pair up by position and unparsable numbers are dropped. For example,
    // "xywh=10,20,abc" gives x=10 and y=20, while w and h become -1. No '#' or no '=' gives four
    // -1s.
    val (left, top, width, height) = coordinates
        .takeIf { it.contains("=") }
        ?.split("=", limit = 2)
        ?.let { (coordinateKey, coordinateValues) ->
            val values = coordinateValues.split(",").map { it.toIntOrNull() }
            val valueMap = coordinateKey
                .lowercase(Locale.getDefault())
                .toCharArray()
                .zip(values)
                .filter { it.second != null }
                .toMap()

            listOf(valueMap['x'] ?: -1, valueMap['y'] ?: -1, valueMap['w'] ?: -1, valueMap['h'] ?: -1)
        }
        ?: listOf(-1, -1, -1, -1)
    // Cue times are converted from microseconds to seconds. The base for the image path is the
    // playlist URI with its last segment removed.
    return Thumbnail(
        microsToSeconds(cue.startTimeUs),
        microsToSeconds(cue.endTimeUs),
        left,
        top,
        width,
        height,
        imagePath.toUri().resolveUri(baseUri.substringBeforeLast("/").toUri()),
        content,
    )
}

/**
 * Absolute URIs are kept. Relative ones are appended to the base as encoded path segments, so base
 * "dir/sub" with "img/s.jpg" gives "dir/sub/img/s.jpg".
 */
private fun Uri.resolveUri(baseUri: Uri): Uri {
    return when {
        isAbsolute -> this
        else -> {
            baseUri.buildUpon().appendEncodedPath(toString()).build()
        }
    }
}
