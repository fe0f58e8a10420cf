/*
 * Creates a media3 SubtitleView that fills its FrameLayout parent and attaches it to the player's
 * own SubtitleView container.
 */
package com.bitmovin.player.core.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.media3.ui.SubtitleView

internal fun createSubtitleView(context: Context, attrs: AttributeSet?): SubtitleView =
    SubtitleView(context, attrs).apply {
        // MATCH_PARENT in both directions makes the subtitle layer cover the whole container.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

internal fun com.bitmovin.player.SubtitleView.addSubtitleView(subtitleView: SubtitleView) {
    addView(subtitleView)
}
