/*
 * Builds an OfflineDownloadManager from the same arguments in the same order. The class's
 * companion providers must already be assigned, because creating its handler or watcher reads
 * them.
 */
package com.bitmovin.player.core.offline

import android.content.Context
import androidx.media3.exoplayer.offline.DownloaderFactory
import androidx.media3.exoplayer.offline.WritableDownloadIndex
import java.io.File

internal fun createOfflineDownloadManager(
    context: Context,
    downloadIndex: WritableDownloadIndex,
    downloaderFactory: DownloaderFactory,
    downloadStateFile: File,
    completedTaskCountFile: File,
    completedTaskWeightFile: File
) = OfflineDownloadManager(
    context,
    downloadIndex,
    downloaderFactory,
    downloadStateFile,
    completedTaskCountFile,
    completedTaskWeightFile
)
