/*
 * Detects a SourceType from the URL's extension at the end of the string or just before a query
 * string, ignoring case. It checks HLS, DASH, progressive and then Smooth, and throws
 * IllegalArgumentException when none of them match.
 */
package com.bitmovin.player.core.runtime

import com.bitmovin.player.api.source.SourceType

import java.util.regex.Pattern

internal fun detectSourceType(url: String): SourceType {
    val hlsPattern = Pattern.compile("\\.m3u8($|\\?.*$)", Pattern.CASE_INSENSITIVE)
    val dashPattern = Pattern.compile("\\.mpd($|\\?.*$)", Pattern.CASE_INSENSITIVE)
    val progressivePattern = Pattern.compile("\\.(mp4|webm)($|\\?.*$)", Pattern.CASE_INSENSITIVE)
    // Smooth also accepts a trailing /Manifest segment, e.g. "a.ism/Manifest?x=1".
    val smoothPattern = Pattern.compile(
        "\\.(ism|ismc)($|(/Manifest($|\\?.*$)|\\?.*$))",
        Pattern.CASE_INSENSITIVE,
    )

    return when {
        hlsPattern.matcher(url).find() -> SourceType.Hls
        dashPattern.matcher(url).find() -> SourceType.Dash
        progressivePattern.matcher(url).find() -> SourceType.Progressive
        smoothPattern.matcher(url).find() -> SourceType.Smooth
        else -> throw IllegalArgumentException("Could not detect source type of provided URL: $url")
    }
}
