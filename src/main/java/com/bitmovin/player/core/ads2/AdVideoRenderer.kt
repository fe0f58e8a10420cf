/*
 * Shows video ads on a SurfaceView wrapped in a black AspectRatioFrameLayout that sits inside a
 * host ViewGroup. The surface is handed to the ad player at construction. Ad-break callbacks and
 * first-frame events then toggle the frame's visibility and the host's background. Video size
 * events update the frame's aspect ratio. attach moves the frame between hosts, and dispose
 * unregisters every listener and detaches the frame.
 */
package com.bitmovin.player.core.ads2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.ads.PlayerWrapper

internal class AdVideoRenderer(context: Context, private val videoAdPlayer: PlayerWrapper, private var container: ViewGroup?) : AdContainerTarget, Disposable {
	private val aspectRatioLayout: AspectRatioFrameLayout = AspectRatioFrameLayout(context).apply {
		layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT,
			Gravity.CENTER,
		)
		// Starts hidden so an empty black box does not cover content before the first ad frame or
		// ad progress arrives.
		visibility = View.INVISIBLE
		setBackgroundColor(Color.BLACK)
	}

	private val surfaceView: SurfaceView = SurfaceView(context).apply {
		visibility = View.VISIBLE
		// Media-overlay Z order stacks this surface above another SurfaceView in the window, such
		// as the content video's, while keeping it behind the window's own views.
		setZOrderMediaOverlay(true)
	}

	private val adPlayerListener = object : AdPlayerListener {
		override fun onAdBreakSkipAt(time: Double) {
			// A skip offer or any progress means an ad is playing, so the frame is shown; only a
			// skipped break hides it.
			updateVisibility(true)
		}

		override fun onAdBreakSkipped() {
			updateVisibility(false)
		}

		override fun onAdBreakProgress(timeMs: Double) {
			updateVisibility(true)
		}
	}

	init {
		aspectRatioLayout.addView(surfaceView)
		// The surface is handed over before the listeners are registered, so the ad player has a
		// render target by the time frames or progress are reported.
		videoAdPlayer.setSurface(surfaceView.holder)
		videoAdPlayer.addVideoAdPlayerCallback(adPlayerListener)
		videoAdPlayer.on(PlayerEvent.RenderFirstFrame::class, ::onRenderFirstFrame)
		videoAdPlayer.on(PlayerEvent.VideoSizeChanged::class, ::onVideoSizeChanged)
		// The layout is not a child yet, so the removeView inside attach has no effect and this
		// simply adds it to the constructor's container.
		attach(container)
	}

	override fun dispose() {
		videoAdPlayer.removeVideoAdPlayerCallback(adPlayerListener)
		videoAdPlayer.off(::onRenderFirstFrame)
		videoAdPlayer.off(::onVideoSizeChanged)
		// Detaching through attach(null) also resets the old host's background to transparent.
		attach(null)
		aspectRatioLayout.removeAllViews()
	}

	override fun attach(container: ViewGroup?) {
		// Reset the previous container before moving the ad view
		this.container?.setBackgroundColor(Color.TRANSPARENT)
		// Removal happens before the field is replaced so the old host stops holding the frame; a
		// null argument leaves the frame detached.
		this.container?.removeView(aspectRatioLayout)
		this.container = container
		this.container?.addView(aspectRatioLayout)
	}

	private fun onRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
		updateVisibility(true)
	}

	private fun onVideoSizeChanged(event: PlayerEvent.VideoSizeChanged) {
		aspectRatioLayout.setAspectRatio(event.aspectRatio)
	}

	private fun updateVisibility(isVisible: Boolean) {
		// Posting runs the change on the view's UI thread queue, so player callbacks from other
		// threads do not touch views directly.
		aspectRatioLayout.post {
			if (isVisible) {
				// Make the background black before the ad becomes visible
				container?.setBackgroundColor(Color.BLACK)
				aspectRatioLayout.visibility = View.VISIBLE
				surfaceView.visibility = View.VISIBLE
			} else {
				container?.setBackgroundColor(Color.TRANSPARENT)
				aspectRatioLayout.visibility = View.INVISIBLE
				surfaceView.visibility = View.INVISIBLE
			}
		}
	}
}
