package com.bitmovin.player.casting

import android.content.Context
import com.bitmovin.player.core.cast.CastRouteDialogManager
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState

/**
 * Process-wide access to casting: initialized once (usually in the Application), then pointed at
 * the current activity with [updateContext] before a player view is used.
 *
 * Casting needs Google Play services and a cast framework options provider declared in the app
 * manifest. Where either is missing, [CastContext] cannot be had and casting stays unavailable.
 */
class BitmovinCastManager private constructor(
    /** The cast receiver application the sender connects to. */
    val applicationId: String,
) {
    private var castContext: CastContext? = null
    private var routeDialogManager: CastRouteDialogManager? = null

    /** Points the manager at [context] (an activity), which shows the cast device dialogs. */
    fun updateContext(context: Context) {
        // The cast context is looked up only until one is found. A failed lookup is tried again on
        // the next call.
        val castContext = castContext ?: obtainCastContext(context)?.also { castContext = it }
        // A new dialog manager on every call ties the dialogs to the latest activity. Without a
        // cast context, no route selector is set on it.
        routeDialogManager = CastRouteDialogManager(context).also { manager ->
            castContext?.mergedSelector?.let { manager.setRouteSelector(it) }
        }
    }

    private val castState: Int?
        get() = castContext?.castState

    /**
     * Also false when no cast context was obtained, because castState is then null.
     */
    val isCastAvailable: Boolean
        get() = castState.let { it != null && it != CastState.NO_DEVICES_AVAILABLE }

    val isConnected: Boolean
        get() = castState == CastState.CONNECTED

    val isConnecting: Boolean
        get() = castState == CastState.CONNECTING

    /** Shows the device chooser (or, while casting, the controller) dialog; false if none was shown. */
    fun showDialog(): Boolean = routeDialogManager?.showRouteDialog() ?: false

    companion object {
        /**
         * Volatile so that isInitialized and getInstance, which read outside the lock, see the
         * instance written inside it.
         */
        @Volatile
        private var instance: BitmovinCastManager? = null

        @JvmStatic
        @JvmOverloads
        fun initialize(applicationId: String = CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID) {
            // Only the first call creates the instance. Later calls are ignored, even with another
            // application id.
            synchronized(this) {
                if (instance == null) {
                    instance = BitmovinCastManager(applicationId)
                }
            }
        }

        /**
         * True once [initialize] ran and [updateContext] could have a [CastContext]: only then do
         * players get the casting components, which need that context.
         */
        @JvmStatic
        fun isInitialized(): Boolean = instance?.castContext != null

        @JvmStatic
        fun getInstance(): BitmovinCastManager =
            checkNotNull(instance) { "The cast manager is not initialized. Call initialize() first." }

        @Suppress("DEPRECATION")
        private fun obtainCastContext(context: Context): CastContext? = try {
            // The application context is passed, not the activity given to updateContext.
            CastContext.getSharedInstance(context.applicationContext)
        } catch (e: RuntimeException) {
            // No Google Play services, or no options provider declared: casting stays unavailable.
            null
        }
    }
}
