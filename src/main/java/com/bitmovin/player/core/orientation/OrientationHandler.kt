package com.bitmovin.player.core.orientation

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.vr.addScaledVector
import kotlin.math.abs

/**
 * Holds the VR viewing state of the player: which inputs may turn the view, the direction shown,
 * and when a change of that direction is reported.
 */
internal class OrientationHandler(
    private val context: Context,
    private val eventEmitter: EventEmitter2,
) {
    /**
     * The active source's VR config bounds the direction and supplies the change interval and
     * threshold.
     */
    private var sourceProvider: SourceList? = null
    /**
     * Both stay null until the first report, so the first update always reports.
     */
    private var lastReportedDirection: ViewingDirection? = null
    private var lastReportTimeMs: Long? = null

    var isTouchControlEnabled: Boolean = true
        private set

    var isGyroscopeEnabled: Boolean = false
        private set

    var touchOrientationProvider: OrientationProvider? = null
    var gyroscopicOrientationProvider: OrientationProvider? = null

    /** The direction shown, null until the renderer or the app sets one. */
    var viewingDirection: ViewingDirection? = null
        set(value) {
            // Clamped on every set, including from update; roll is never clamped.
            field = value?.let { clampToViewingWindow(it) }
        }

    /** Seconds that must pass between two reports of a direction change. */
    var viewingDirectionChangeEventInterval: Double = VrConfig().viewingDirectionChangeEventInterval

    /** Degrees the direction must move, on any axis, before a change is reported. */
    var viewingDirectionChangeThreshold: Double = VrConfig().viewingDirectionChangeThreshold

    fun enableTouchControl() {
        isTouchControlEnabled = true
    }

    fun disableTouchControl() {
        isTouchControlEnabled = false
    }

    // Stays off on a device without a gyroscope.
    fun enableGyroscope() {
        // On a device without a gyroscope, enabling leaves it false.
        isGyroscopeEnabled = context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
    }

    fun disableGyroscope() {
        isGyroscopeEnabled = false
    }

    /**
     * Turns the view by [direction]: x turns the yaw, y the pitch and phi the roll, in degrees,
     * starting from straight ahead when no direction is set yet.
     */
    fun moveViewingDirection(direction: Vector3) {
        update((viewingDirection ?: ViewingDirection(0.0, 0.0, 0.0)).addScaledVector(direction, 1.0))
    }

    /**
     * Takes the source list whose active source's VR config bounds the view and gives the change
     * interval and threshold; null detaches it.
     */
    fun attachSourceProvider(sourceProvider: SourceList?) {
        this.sourceProvider = sourceProvider
        // Interval and threshold are taken only when the active source has a VR config. Detaching
        // keeps the last values.
        sourceProvider?.activeSource?.config?.vrConfig?.let {
            viewingDirectionChangeEventInterval = it.viewingDirectionChangeEventInterval
            viewingDirectionChangeThreshold = it.viewingDirectionChangeThreshold
        }
    }

    /**
     * Takes the direction now shown. A move of at least the threshold since the last report, once
     * the interval has passed, is reported: VrViewingDirectionChange before the stored direction
     * changes, VrViewingDirectionChanged after.
     */
    fun update(orientation: ViewingDirection) {
        val now = SystemClock.elapsedRealtime()
        val last = lastReportedDirection
        // The interval is in seconds and is compared in milliseconds, so 0.5 s means 500 ms.
        val intervalPassed = lastReportTimeMs?.let { now - it >= viewingDirectionChangeEventInterval * 1000 } ?: true
        // The distance is measured from the last reported direction, not the last shown one, so
        // small moves add up until they reach the threshold.
        val report = intervalPassed && (last == null || last.distanceTo(orientation) >= viewingDirectionChangeThreshold)
        if (report) eventEmitter.emit(PlayerEvent.VrViewingDirectionChange())
        viewingDirection = orientation
        if (report) {
            // Stores the clamped direction, not the raw orientation.
            lastReportedDirection = viewingDirection
            lastReportTimeMs = now
            eventEmitter.emit(PlayerEvent.VrViewingDirectionChanged())
        }
    }

    private fun clampToViewingWindow(direction: ViewingDirection): ViewingDirection {
        // Without an active source viewing window, the direction is kept unchanged.
        val window = sourceProvider?.activeSource?.config?.vrConfig?.viewingWindow ?: return direction
        return direction.copy(
            pitch = direction.pitch.coerceIn(window.minPitch, window.maxPitch),
            yaw = direction.yaw.coerceIn(window.minYaw, window.maxYaw),
        )
    }
}

/**
 * The largest change on any one axis, in degrees. A pitch change of 3 and a yaw change of 1 give
 * 3.
 */
private fun ViewingDirection.distanceTo(other: ViewingDirection): Double =
    maxOf(abs(pitch - other.pitch), abs(roll - other.roll), abs(yaw - other.yaw))
