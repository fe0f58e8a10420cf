/*
 * Holds stateless media helpers for timestamp formatting, unit conversion, subtitle MIME detection
 * by extension, Cast session checks and offline stream keys. getStreamKeys reads the stored track
 * state of an offline source that is restricted to offline playback and turns each stored offline
 * option into a Media3 StreamKey. Any other source gets null, which means no filtering.
 */
package com.bitmovin.player.core.runtime

import android.util.Pair

import androidx.media3.common.StreamKey

import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.offline3.OfflineTrackTypes
import com.bitmovin.player.core.offline3.createTrackStateSource
import com.bitmovin.player.core.trackstate.TrackStateReader

import offline.OfflineOptionType

import java.util.regex.Pattern

internal object MediaUtils {
    @JvmStatic
    fun formatTimestamp(timestampMs: Long): String {
        return buildString {
            val second = 1000L
            val minute = 60L

            // Worked example: 3723456 ms gives totalSeconds 3723, ms 456, m 62, s 3 and h 1; m
            // then drops to 2, so the result is "1:02:03.456".
            val totalSeconds = timestampMs / second
            val ms = timestampMs - second * totalSeconds
            var m = totalSeconds / minute
            val s = totalSeconds - m * minute
            val h = m / minute

            if (h > 0) {
                m -= minute * h
                append(h)
                append(":")
            }
            append(String.format("%02d:%02d.%03d", m, s, ms))

            // * Remove all trailing 0 except for a trailing 0 behind a .
            for (i in lastIndex downTo 1) {
                when (get(i)) {
                    '0' -> {
                        deleteCharAt(i)
                    }
                    '.' -> {
                        append(0)
                        break
                    }
                    else -> break
                }
            }
        }
    }

    /**
     * Divides by one million, so 1500000 µs gives 1.5 s; toSeconds divides by one thousand
     * instead.
     */
    @JvmStatic
    fun Long.microsToSeconds(): Double = this / 1000000.0
    fun Long.toSeconds(): Double = this / 1000.0

    /**
     * Truncates toward zero, so 1.2345 s gives 1234 ms.
     */
    @JvmStatic
    fun Double.toMillis(): Long = (this * 1000).toLong()

    fun getSubtitleMimeType(subtitleUrl: String?): String? {
        if (subtitleUrl == null) return null

        // Each pattern matches the extension at the end of the string or just before a query,
        // ignoring case, so "subs.VTT?t=1" matches but "subs.vtt/x" does not; VTT is tested first,
        // then SSA, then TTML/XML.
        val vttPattern = Pattern.compile("\\.vtt($|\\?.*$)", Pattern.CASE_INSENSITIVE)
        val sssaPattern = Pattern.compile("\\.ssa($|\\?.*$)", Pattern.CASE_INSENSITIVE)
        val ttmlPattern = Pattern.compile("\\.(ttml|xml)($|\\?.*$)", Pattern.CASE_INSENSITIVE)

        return when {
            vttPattern.matcher(subtitleUrl).find() -> "text/vtt"
            sssaPattern.matcher(subtitleUrl).find() -> "text/x-ssa"
            ttmlPattern.matcher(subtitleUrl).find() -> "application/ttml+xml"
            else -> null
        }
    }

    /**
     * A null session counts as unavailable, as does one that exists but is not connected.
     */
    @JvmStatic
    fun com.google.android.gms.cast.framework.CastSession?.isAvailable() = this != null && this.isConnected

    @JvmStatic
    fun areEqualNullSafe(value1: Any?, value2: Any?): Boolean {
        // Kotlin's == already handles null on either side before it calls equals.
        return value1 == value2
    }

    fun getStreamKeys(sourceConfig: SourceConfig): List<StreamKey>? {
        // Filtering applies only to an OfflineSourceConfig with isRestrictToOffline set; any other
        // config returns null.
        val filterStreams = (sourceConfig as? OfflineSourceConfig)?.isRestrictToOffline ?: false
        if (!filterStreams) { return null }

        val filterParams = createTrackStateSource(sourceConfig as OfflineSourceConfig)
        // The !! throws if the reader returns null. Keys that are not stream keys are dropped; the
        // offline stream keys hold media3's three indices (its StreamKey is final, so they extend
        // OfflineOptionType) and each becomes a media3 StreamKey.
        return TrackStateReader(filterParams).read(*OfflineTrackTypes.streamKeyTypes)!!.filter {
            it.key() is OfflineOptionType
        }.map {
            (it.key() as OfflineOptionType).let { key -> StreamKey(key.periodIndex, key.groupIndex, key.streamIndex) }
        }
    }

    @JvmStatic
    fun trimChar(string: String, char: Char): String {
        // Removes at most one matching character from each end, e.g. "\"a\"" with '"' gives "a";
        // the string must be non-empty because string[0] is read first.
        val startIdx = if (string[0] == char) 1 else 0
        val endIdx = if (string[string.lastIndex] == char) string.lastIndex else string.length
        return string.substring(startIdx, endIdx)
    }

    /**
     * Converts the map to a list of android.util.Pair in the map's iteration order.
     */
    @JvmStatic
    fun <T, E> toPairs(map: Map<T, E>) = map.map { (key, value) -> return@map Pair.create(key, value) }
}
