/*
 * Chooses the downloader for offline content from its configured source type, and exposes the list
 * of stream key readers. HLS, DASH and Smooth Streaming share one handler class that takes a MIME
 * type, while progressive sources use a separate handler class that takes none.
 */
package com.bitmovin.player.core.offline3

import android.content.Context
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.diagnostics.SourceWarningListener
import com.bitmovin.player.core.offline4.OfflineDownloadHandler
import com.bitmovin.player.core.offline4.OfflineDownloader
import com.bitmovin.player.core.runtime.MimeType
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.streamkey.HlsStreamKey
import com.bitmovin.player.core.streamkey.SmoothStreamKey
import com.bitmovin.player.core.streamreader.CustomStreamReader
import com.bitmovin.player.core.streamreader.DefaultStreamReader
import com.bitmovin.player.offline.OfflineContent

internal object DownloadSourceFactory {
    @JvmField
    val handlers = arrayOf(
        DashStreamKey.reader,
        HlsStreamKey.reader,
        SmoothStreamKey.reader,
        DefaultStreamReader,
        CustomStreamReader,
    )

    @JvmStatic
    fun createDownloader(
        offlineContent: OfflineContent,
        userAgent: String,
        context: Context,
        warningCallback: SourceWarningListener,
    ): OfflineDownloader {
        val mimeType = offlineContent.sourceConfig.type
        // The when has no else branch and is used as an expression, so it must cover every
        // SourceType; adding a type without a branch stops compilation.
        return when (mimeType) {
            SourceType.Hls -> OfflineDownloadHandler(offlineContent, userAgent, context, MimeType.Hls, warningCallback)
            SourceType.Dash -> OfflineDownloadHandler(offlineContent, userAgent, context, MimeType.Dash, warningCallback)
            SourceType.Smooth -> OfflineDownloadHandler(
                offlineContent,
                userAgent,
                context,
                MimeType.SmoothStreaming,
                warningCallback,
            )
            // Fully qualified because this class has the same simple name as the imported offline4
            // OfflineDownloadHandler.
            SourceType.Progressive -> com.bitmovin.player.core.offlinedownload.OfflineDownloadHandler(
                offlineContent,
                userAgent,
                context,
                warningCallback,
            )
        }
    }
}
