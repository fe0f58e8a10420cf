/*
 * Wraps Uri.parse and the URL constructor, which throws MalformedURLException on bad input.
 */
package com.bitmovin.player.core.runtime

import android.net.Uri

import java.net.URL

internal fun String.toUri(): Uri {
    return Uri.parse(this)
}

internal fun String.toUrl(): URL {
    return URL(this)
}
