/*
 * Decodes a bitmap on AsyncTask's background thread, reading the first argument over the network
 * when it is an HTTP or HTTPS URL and from the app assets otherwise.
 */
package com.bitmovin.player.core.bitmap

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.webkit.URLUtil
import java.net.URL

abstract class BitmapLoadTask(
    private val asset: AssetManager
) : AsyncTask<String?, Void?, Bitmap?>() {

    override fun doInBackground(vararg strings: String?): Bitmap? {
        // A null first argument gives a null bitmap without any I/O.
        val imageUrl = strings[0] ?: return null
        return try {
            if (URLUtil.isNetworkUrl(imageUrl)) {
                val url = URL(strings[0])
                val connection = url.openConnection()
                BitmapFactory.decodeStream(connection.getInputStream())
            } else {
                asset.open(strings[0]!!).use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: Exception) {
            // Any failure is printed and turned into a null result.
            e.printStackTrace()
            null
        }
    }
}
