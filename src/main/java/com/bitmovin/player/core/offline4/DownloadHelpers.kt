package com.bitmovin.player.core.offline4

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.core.offline.OfflineDownloadManager
import com.bitmovin.player.core.offline3.OfflineStreamKey
import com.bitmovin.player.core.runtime.MimeType

/**
 * Weight of the download in the overall progress: WebVTT downloads and text tracks count 1,
 * audio tracks 4, video tracks 10 and anything else 5.
 */
val Download.priority: Int
    get() = when {
        // WebVTT is checked first, because these requests may carry no usable stream key.
        request.mimeType == MimeType.TextMimeType.WebVtt.value -> 1
        else -> when (val key = request.streamKeys.firstOrNull() as? OfflineStreamKey) {
            // track types: 1 audio, 2 video, 3 text
            is OfflineStreamKey -> when (key.type) {
                1 -> 4
                2 -> 10
                3 -> 1
                else -> 5
            }
            else -> 5
        }
    }

fun createHandlerThread(name: String) = HandlerThread(name)

fun createHandler(looper: Looper) = Handler(looper)

internal fun createProgressTracker(downloadManager: OfflineDownloadManager, updateIntervalMs: Long): DownloadProgressTracker = DownloadProgressTracker(downloadManager, updateIntervalMs)
