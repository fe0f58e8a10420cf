package com.bitmovin.player.core.client

import androidx.media3.common.util.Util
import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Applied to connect and to read separately, so one call can block for about 20 seconds before it
 * gives null.
 */
private const val TIMEOUT_MS = 10_000

/**
 * Reads the current time from one time server of the live config.
 */
internal class TimeServerClient {
    /**
     * The server's time in milliseconds since the epoch, or null when it can't be read.
     * [LiveSynchronizationMethod.Head] reads the Date header of a HEAD response; the two HTTP
     * methods read the response body as an ISO 8601 / xs:dateTime value. Blocks: call it off the
     * main thread.
     */
    fun fetchTime(entry: SynchronizationConfigEntry): Long? = try {
        val connection = URL(entry.source).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            when (entry.method) {
                LiveSynchronizationMethod.Head -> {
                    connection.requestMethod = "HEAD"
                    // getHeaderFieldDate gives -1 when the header is missing or can't be parsed.
                    // Negative results, including dates before 1970, become null.
                    connection.getHeaderFieldDate("Date", -1L).takeIf { it >= 0 }
                }
                LiveSynchronizationMethod.HttpIso, LiveSynchronizationMethod.HttpXsDate ->
                    Util.parseXsDateTime(connection.inputStream.bufferedReader().use { it.readText() }.trim())
            }
        } finally {
            connection.disconnect()
        }
    } catch (e: IOException) {
        // Covers a malformed source URL, timeouts, HTTP error responses on the body read, and date
        // parse failures.
        null
    } catch (e: IllegalArgumentException) {
        null
    }
}
