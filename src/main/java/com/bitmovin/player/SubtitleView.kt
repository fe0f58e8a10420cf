package com.bitmovin.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bitmovin.player.core.ads.addSubtitleView
import com.bitmovin.player.core.ads.createSubtitleView

/**
 * A frame holding the media3 view that renders the subtitle cues, filling the frame.
 */
public class SubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    init {
        // attrs are passed on to the inner view's creation as well as to this frame.
        addSubtitleView(createSubtitleView(context, attrs))
    }
}
