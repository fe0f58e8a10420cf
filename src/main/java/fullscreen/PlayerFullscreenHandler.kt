package fullscreen

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.ui.FullscreenHandler

/**
 * Fullscreen for the player screen: hides the system bars and the action bar while the player
 * view is in fullscreen, and brings them back on exit.
 */
class PlayerFullscreenHandler(
    private val activity: AppCompatActivity,
    private val playerView: PlayerView
) : FullscreenHandler {

    /**
     * Updated at once on the calling thread, while the window work follows on the UI thread, so a
     * resume already sees the new state.
     */
    override var isFullscreen: Boolean = false
        private set

    override fun onFullscreenRequested() = change(true)

    override fun onFullscreenExitRequested() = change(false)

    /**
     * The system shows the bars again while the activity is away, so they are hidden again on
     * return.
     */
    override fun onResume() {
        if (isFullscreen) {
            applySystemUi(true)
        }
    }

    override fun onPause() = Unit

    override fun onDestroy() = Unit

    private fun change(fullscreen: Boolean) {
        isFullscreen = fullscreen
        // Window and action bar must be changed on the UI thread; runOnUiThread runs at once when
        // already on it and posts otherwise.
        activity.runOnUiThread { applySystemUi(fullscreen) }
    }

    private fun applySystemUi(fullscreen: Boolean) {
        val controller = WindowCompat.getInsetsController(activity.window, playerView)
        if (fullscreen) {
            // Bars swiped in show only for a moment and then hide again on their own.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
            // With no action bar this is null and only the system bars change.
            activity.supportActionBar?.hide()
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
            activity.supportActionBar?.show()
        }
    }
}
