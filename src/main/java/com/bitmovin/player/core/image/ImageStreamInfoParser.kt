/*
 * Turns one #EXT-X-IMAGE-STREAM-INF line into an ImageStreamInfo, or into a Failure carrying a
 * source warning. The text after the first colon is split into attributes by parseHeaders.
 * Required attributes are fetched with their quotes stripped and converted by the helpers below.
 * Any runtime exception raised along the way becomes a ThumbnailParsingFailed warning.
 */
package com.bitmovin.player.core.image

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.runtime.HeaderSource
import com.bitmovin.player.core.runtime.Resolution

/**
 * Parses an #EXT-X-IMAGE-STREAM-INF tag.
 */
// Example: #EXT-X-IMAGE-STREAM-INF:URI="scene1_807.m3u8",BANDWIDTH=807,CODECS=jpeg,RESOLUTION=256x144
internal fun HeaderSource.parseImageStreamInfo(
    imageMediaPlaylistTag: String,
): ImageStreamInfoResult {
    // Any other tag fails with an UnsupportedCodecOrFormat warning before parsing starts.
    if (!imageMediaPlaylistTag.startsWith("#EXT-X-IMAGE-STREAM-INF")) {
        return ImageStreamInfoResult.Failure(
            SourceEvent.Warning(
                code = SourceWarningCode.UnsupportedCodecOrFormat,
                message = "Not an image stream info tag.",
            ),
        )
    }
    val map = parseHeaders(imageMediaPlaylistTag.valueAfterColon())
    // Runtime exceptions are caught, so a non-numeric BANDWIDTH or RESOLUTION
    // (NumberFormatException) also yields a Failure.
    return try {
        ImageStreamInfoResult.Success(
            ImageStreamInfo(
                uri = map.requireAttribute("URI", MissingAttributeException("URI")),
                bandwidth = map.requireAttribute("BANDWIDTH", MissingAttributeException("BANDWIDTH")).toInt(),
                codecs = map.requireAttribute("CODECS", MissingAttributeException("CODECS")).parseCodecs(),
                resolution = map.requireAttribute("RESOLUTION", MissingAttributeException("RESOLUTION"))
                    .parseResolution(),
                name = map["NAME"],
                language = map["LANGUAGE"],
            ),
        )
    } catch (t: RuntimeException) {
        ImageStreamInfoResult.Failure(
            SourceEvent.Warning(
                code = SourceWarningCode.ThumbnailParsingFailed,
                message = t.message ?: "Image media track master playlist tag parsing exception",
            ),
        )
    }
}

internal fun String.splitByX(): List<String> = split("x")

internal fun String.valueAfterColon(): String = substringAfter(":").trim()

/**
 * "256x144" splits to [256, 144], which zipWithNext pairs into width 256 and height 144. With a
 * single number the pair list is empty and first() throws NoSuchElementException; with three
 * numbers only the first two count.
 */
internal fun String.parseResolution(): Resolution = splitByX()
    .map { string -> string.toInt() }
    .zipWithNext()
    .map { (width, height) -> Resolution(width = width, height = height) }.first()

private fun Map<String, String>.requireAttribute(key: String, exception: Exception): String {
    // URI="a.m3u8" yields a.m3u8; an absent key throws the supplied exception.
    return this[key]?.removeSurrounding("\"") ?: throw exception
}

private fun String.parseCodecs(): List<String> {
    // Without an "=", indexOf gives -1, so the whole string is kept; e.g. "jpeg,png" splits to
    // [jpeg, png].
    val startIndex = indexOf("=") + 1
    val endIndex = lastIndex + 1
    val substringBetweenQuotes = substring(startIndex, endIndex)
    return substringBetweenQuotes.removeSurrounding("\"").trim().split(",")
}
