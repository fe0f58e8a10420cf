/*
 * Reports the current display mode's size as a Resolution, reading it from Media3 once on the
 * first request and reusing it after that.
 */
package com.bitmovin.player.core.runtime

import android.content.Context

import androidx.media3.common.util.Util

internal class DisplaySizeProvider(private val context: Context) : SizeProvider {
    private val displaySize by lazy {
        PointUtilsKt.toSize(Util.getCurrentDisplayModeSize(context))
    }

    override fun getSize(): Resolution = displaySize
}
