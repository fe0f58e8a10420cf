package com.bitmovin.player.ui.web.bridge

import android.view.View

/**
 * Makes the view invisible on the UI thread.
 */
internal fun View.setInvisible() {
    postSetInvisible(this)
}

/**
 * Makes the view visible on the UI thread.
 */
internal fun View.setVisible() {
    postSetVisible(this)
}

private fun postSetInvisible(view: View) {
    // The change is skipped when the view is already invisible at the time the posted work runs,
    // so requests are applied in order.
    view.post { if (view.visibility != View.INVISIBLE) applySetInvisible(view) }
}

private fun applySetInvisible(view: View) {
    view.visibility = View.INVISIBLE
}

private fun postSetVisible(view: View) {
    // The change is skipped when the view is already visible; the change itself runs later on the UI
    // thread.
    view.post { if (view.visibility != View.VISIBLE) applySetVisible(view) }
}

private fun applySetVisible(view: View) {
    view.visibility = View.VISIBLE
}
