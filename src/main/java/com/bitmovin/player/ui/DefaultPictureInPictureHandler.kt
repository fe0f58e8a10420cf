package com.bitmovin.player.ui

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Rational
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.ui.PictureInPictureHandler

/**
 * Puts [activity] into picture-in-picture mode (Android 8 and later, on devices that support
 * it), with the aspect ratio of [player]'s current video.
 */
class DefaultPictureInPictureHandler(
    private val activity: Activity,
    private val player: Player,
) : PictureInPictureHandler {

    /**
     * Needs API 26 for PictureInPictureParams and a device that declares the picture-in-picture
     * feature.
     */
    override val isPictureInPictureAvailable: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    override val isPictureInPicture: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode

    override fun enterPictureInPicture() {
        // The SDK check is repeated so the API 26 calls below are guarded within this method.
        if (!isPictureInPictureAvailable || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val params = PictureInPictureParams.Builder()
        videoAspectRatio()?.let { params.setAspectRatio(it) }
        activity.enterPictureInPictureMode(params.build())
    }

    /** Brings the activity back to the front, which ends picture-in-picture mode. */
    override fun exitPictureInPicture() {
        if (!isPictureInPicture) return
        // REORDER_TO_FRONT brings back the running instance instead of starting a new one.
        activity.startActivity(
            Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
        )
    }

    /** The video's aspect ratio, or null when unknown or outside what picture-in-picture allows. */
    private fun videoAspectRatio(): Rational? {
        val video = player.playbackVideoData ?: return null
        if (video.width <= 0 || video.height <= 0) return null
        val ratio = video.width.toFloat() / video.height
        // For example, 1920×1080 gives 1.78, which is used. 3000×1000 gives 3.0, so no ratio is
        // set and the system default applies.
        return if (ratio in MIN_ASPECT_RATIO..MAX_ASPECT_RATIO) Rational(video.width, video.height) else null
    }

    private companion object {
        // Android rejects picture-in-picture aspect ratios outside 1:2.39 to 2.39:1.
        const val MAX_ASPECT_RATIO = 2.39f
        const val MIN_ASPECT_RATIO = 1 / 2.39f
    }
}
