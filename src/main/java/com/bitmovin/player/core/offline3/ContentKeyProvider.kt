package com.bitmovin.player.core.offline3

import android.content.Context
import androidx.media3.common.util.Util

/**
 * The user agent the offline license requests are sent with, named after the app.
 */
internal object ContentKeyProvider {
    @JvmStatic
    fun create(context: Context): String {
        // The app's label as the package manager resolves it, in its text form.
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        // Media3 builds the user agent string from this name.
        return Util.getUserAgent(context, appName)
    }
}
