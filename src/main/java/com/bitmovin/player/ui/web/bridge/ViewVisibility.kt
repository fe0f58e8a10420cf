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
    // The post is skipped when the view is already invisible, so repeated events queue no extra
    // work.
    if (view.visibility != View.INVISIBLE) view.post { applySetInvisible(view) }
}

private fun applySetInvisible(view: View) {
    view.visibility = View.INVISIBLE
}

private fun postSetVisible(view: View) {
    // The post is skipped when the view is already visible; the change itself runs later on the UI
    // thread.
    if (view.visibility != View.VISIBLE) view.post { applySetVisible(view) }
}

private fun applySetVisible(view: View) {
    view.visibility = View.VISIBLE
}
