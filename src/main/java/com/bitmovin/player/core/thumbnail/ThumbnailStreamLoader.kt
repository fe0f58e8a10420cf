/*
 * Reads a thumbnail track's bytes on the IO dispatcher from a network URL, an Android asset or a
 * local file, and returns the outcome as a ThumbnailLoaderResult. Each blocking open runs through
 * IoUtils.runInterruptible in the current coroutine scope, and the opened stream is read fully and
 * then closed. An empty URL, an IOException or cancellation all end as a Failure that carries a
 * ThumbnailLoadingFailed warning.
 */
package com.bitmovin.player.core.thumbnail

import android.content.res.AssetManager
import android.net.Uri
import android.webkit.URLUtil

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.runtime.toUrl
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderResult.Failure
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderResult.Success

import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

import androidx.media3.common.util.Util

internal class ThumbnailStreamLoader(
    private val asset: AssetManager,
    private val scopeProvider: ScopeProvider,
) : ThumbnailStreamSource {
    override suspend fun load(url: String): ThumbnailLoaderResult = withContext(scopeProvider.dispatchers.io) {
        // An empty URL fails at once, without trying any source.
        if (url.isEmpty()) {
            return@withContext Failure(
                SourceEvent.Warning(
                    SourceWarningCode.ThumbnailLoadingFailed,
                    "Could not load thumbnail track"
                )
            )
        }

        try {
            val stream = when {
                // Checks run in order: network URL, then asset URL, then Util.isLocalFileUri. Anything else
                // raises an IOException and so ends as a Failure.
                URLUtil.isNetworkUrl(url) -> {
                    IoUtils.runInterruptible(this) {
                        url.toUrl().openConnection().apply {
                            // Only the connect timeout is set, to 10 * 1000 = 10000 ms; reading
                            // keeps the connection's default timeout.
                            connectTimeout = 10 * 1000
                        }.getInputStream()
                    }
                }

                URLUtil.isAssetUrl(url) -> {
                    IoUtils.runInterruptible(this) {
                        asset.open(url.removePrefix("file:///android_asset/"))
                    }
                }

                Util.isLocalFileUri(Uri.parse(url)) -> {
                    IoUtils.runInterruptible(this) {
                        FileInputStream(Uri.parse(url).path)
                    }
                }

                else -> throw IOException("Unable to categorize uri scheme")
            }

            // use closes the stream even when the read fails, and a failed read shows up as an
            // IOException that the handler below catches.
            val data = stream!!.use { IoUtils.readAllBytes(it) }
            Success(data)
        } catch (exception: IOException) {
            IoUtils.logger.warn("Could not load thumbnail track", exception)
            Failure(
                SourceEvent.Warning(
                    SourceWarningCode.ThumbnailLoadingFailed,
                    "Could not load thumbnail track",
                ),
            )
        } catch (exception: CancellationException) {
            // Cancellation is logged at debug level rather than as a warning, and it returns a
            // Failure with its own message.
            IoUtils.logger.debug("Thumbnails download has been cancelled", exception)
            Failure(
                SourceEvent.Warning(
                    SourceWarningCode.ThumbnailLoadingFailed,
                    "Thumbnails download has been cancelled",
                ),
            )
        }
    }
}
