package com.bitmovin.player.ui.web.setup

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.URLUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.InputStream
import java.net.URL

/**
 * Loads a bitmap image from a given URL or local asset path.
 * @param assetManager AssetManager used to open local assets.
 * @param url URL or asset path of the image to load.
 * @return Bitmap representation of the image, or null if loading fails.
 */
internal suspend fun loadBitmap(assetManager: AssetManager, url: String): Bitmap? = withContext(Dispatchers.IO) {
    // Returns early if the coroutine was cancelled before any I/O starts.
    ensureActive()
    // An empty path yields null without touching the network or the assets.
    if (url.isEmpty()) return@withContext null
    var inputStream: InputStream? = null
    try {
        // Only network URLs go through URLConnection. Anything else is treated as a path inside
        // the assets folder.
        if (URLUtil.isNetworkUrl(url)) {
            val urlConnection = URL(url).openConnection()
            inputStream = urlConnection.getInputStream()
            BitmapFactory.decodeStream(inputStream)
        } else {
            inputStream = assetManager.open(url)
            BitmapFactory.decodeStream(inputStream)
        }
    } catch (e: Exception) {
        // Every failure, whether I/O, a bad URL or a missing asset, ends up as a null result.
        e.printStackTrace()
        null
    } finally {
        // Closes whichever stream was assigned, also when decoding fails.
        inputStream?.close()
    }
}
