/*
 * Supplies the player's context values: the given config, mutable playlist options, fixed
 * reporting constants, and values read from the Android context. The user agent is built once from
 * the detected device type and platform version, and player names the hosting cross-platform
 * framework when one is detected. Only packageName and bufferLength are read again on each access.
 */
package com.bitmovin.player.core.playback

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistOptions
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.framework.FlutterDetector
import com.bitmovin.player.core.framework.ReactNativeDetector

internal class DefaultPlayerEnvironment(
    private val context: Context,
    override val playerConfig: PlayerConfig
) : PlayerContext {

    /**
     * Starts with default options and can be replaced later.
     */
    override var playlistOptions: PlaylistOptions = PlaylistOptions()

    override val sessionId: String = "android"
    override val packageName: String
        get() = context.applicationContext.packageName

    override val sdkVersion: String
        get() = "3.55.0"

    /**
     * Computed once at construction; on a car-mode device this gives "car:" followed by the
     * platform version string.
     */
    override val userAgent: String = detectDeviceType() + ":" + EnvironmentUtil.getPlatformVersion()

    /**
     * Checks run in order, so a specific framework match wins over the generic one for the same
     * framework; null when none is detected.
     */
    override val player: String? = when {
        ReactNativeDetector.isReactNativeBitmovin() -> "react-native-bitmovin"
        ReactNativeDetector.isReactNative() -> "react-native-other"
        FlutterDetector.isFlutterBitmovin() -> "flutter-bitmovin"
        FlutterDetector.isFlutter() -> "flutter-other"
        else -> null
    }

    override val sourceUrl: String = "https://licensing.example/licensing"

    /**
     * Read from the live config on every access.
     */
    override val bufferLength: Double
        get() = playerConfig.liveConfig.minTimeShiftBufferDepth

    override val maxBitrate: Double = 30.0

    override val playbackRate: Double = 10.0

    override val playlistCount: Int = 40000

    fun detectDeviceType(): String {
        val tvDevice = "tv"
        val carDevice = "car"
        val fireTv = "firetv"
        val watchDevice = "watch"
        val defaultDevice = "generic"

        // This system-feature check runs before the UI mode, so a device reporting it is labeled
        // "firetv" even in television mode.
        if (context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")) {
            return fireTv
        }

        // A missing UiModeManager or any unlisted mode falls through to "generic".
        return when ((context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?)?.currentModeType) {
            Configuration.UI_MODE_TYPE_CAR -> {
                carDevice
            }
            Configuration.UI_MODE_TYPE_TELEVISION -> {
                tvDevice
            }
            Configuration.UI_MODE_TYPE_WATCH -> {
                watchDevice
            }
            else -> {
                defaultDevice
            }
        }
    }
}
