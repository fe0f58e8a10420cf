/*
 * Shows either a route chooser or a route controller dialog, depending on whether the currently
 * selected media route is a default or Bluetooth route or one that fails to match the configured
 * selector. The context is held weakly and unwrapped to reach a FragmentActivity, whose support
 * fragment manager hosts the dialogs. setRouteSelector keeps routerCallback registered on
 * mediaRouterWrapper only while the selector is non-empty, and that same selector is handed to the
 * chooser dialog. Fragment tags keep each kind of dialog from being shown twice at once.
 */
package com.bitmovin.player.core.cast

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.app.MediaRouteDialogFactory
import androidx.mediarouter.media.MediaRouteSelector
import java.lang.ref.WeakReference

/**
 * Manager that shows routing dialogs to select a cast device.
 */
internal class CastRouteDialogManager(context: Context) {

    /**
     * Held weakly so this manager does not keep an Activity alive; once collected, showRouteDialog
     * fails at the fragment manager check.
     */
    private val contextRef = WeakReference(context)

    private val mediaRouterWrapper: MediaRouteSession =
        create(context)

    private val routerCallback = CastRouteCallback(mediaRouteDialogManager = this)

    /**
     * Starts empty, so no callback is registered until setRouteSelector receives a non-empty
     * selector.
     */
    private var routeSelector = MediaRouteSelector.EMPTY

    private var dialogFactory = MediaRouteDialogFactory.getDefault()

    /**
     * Tries to find an [Activity] from the initial context by unwrapping it.
     *
     * @return the [Activity] if it was found, `null` otherwise
     */
    private fun findActivity(): Activity? {
        var context = contextRef.get()
        // Walks the baseContext chain, so a wrapper around an Activity yields that Activity, while
        // an application context or a null reference ends the loop with null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    private val supportFragmentManager: FragmentManager?
        get() {
            val activity = findActivity()
            return if (activity is FragmentActivity) {
                activity.supportFragmentManager
            } else {
                null
            }
        }

    fun showRouteDialog(): Boolean {
        val context = contextRef.get()

        val contextFinished = context is Activity && context.isFinishing
        // Throws IllegalStateException for a finishing Activity; a collected context passes this
        // check but then fails the fragment manager check below.
        check(!contextFinished) {
            "Invalid Context! Ensure to call BitmovinCastManager.getInstance().updateContext(\u2026) before"
        }

        val fragmentManager = checkNotNull(supportFragmentManager) {
            "The activity must be a subclass of FragmentActivity"
        }

        val selectedRoute = mediaRouterWrapper.getRouteInfo()
        val isLiveRoute = selectedRoute.isDefaultOrBluetooth
        val isDeleted = !selectedRoute.matchesSelector(routeSelector)
        // Here no cast device is in use, so the chooser lets the user pick one; otherwise the
        // controller dialog manages the route already selected.
        return if (isLiveRoute || isDeleted) {
            // Returns false without showing anything when a chooser with this tag is already
            // attached, so repeated calls don't stack dialogs.
            val hasChooserDialog = fragmentManager.findFragmentByTag("MediaRouteChooserDialogFragment") != null
            if (hasChooserDialog) return false
            dialogFactory.onCreateChooserDialogFragment().apply {
                routeSelector = this@CastRouteDialogManager.routeSelector
            }.show(fragmentManager, "MediaRouteChooserDialogFragment")
            true
        } else {
            val hasControllerDialog =
                fragmentManager.findFragmentByTag("MediaRouteControllerDialogFragment") != null
            if (hasControllerDialog) return false
            dialogFactory.onCreateControllerDialogFragment()
                .show(fragmentManager, "MediaRouteControllerDialogFragment")
            true
        }
    }

    /**
     * Sets the [MediaRouteSelector] used for route discovery and the chooser dialog.
     *
     * @param selector the desired [MediaRouteSelector]
     */
    fun setRouteSelector(selector: MediaRouteSelector) {
        // An equal selector is a no-op; unregistering before registering keeps at most one
        // registration of routerCallback, and an empty selector is never registered.
        if (routeSelector != selector) {
            if (!routeSelector.isEmpty) {
                mediaRouterWrapper.unregister(routerCallback)
            }
            if (!selector.isEmpty) {
                mediaRouterWrapper.register(selector, routerCallback)
            }
            routeSelector = selector
        }
    }
}
