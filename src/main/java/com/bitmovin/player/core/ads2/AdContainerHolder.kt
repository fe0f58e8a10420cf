/*
 * Keeps the view group ads render into and tells one optional listener, with old and new values,
 * whenever it is reassigned.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal typealias RendererChangeListener = (oldViewGroup: ViewGroup?, newViewGroup: ViewGroup?) -> Unit

internal class AdContainerHolder(viewGroup: ViewGroup?) {
    var listener: RendererChangeListener? = null

    private class ViewGroupChangeObserver(
        viewGroup: ViewGroup?,
        private val holder: AdContainerHolder,
    ) : ObservableProperty<ViewGroup?>(viewGroup) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: ViewGroup?,
            newValue: ViewGroup?,
        ) {
            holder.listener?.invoke(oldValue, newValue)
        }
    }

    /**
     * The listener runs after each assignment, even of the same view group; the constructor value
     * triggers no call.
     */
    internal var viewGroup: ViewGroup? by ViewGroupChangeObserver(viewGroup, this)
}
