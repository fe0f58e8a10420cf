package com.elmetix.offline.player

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * The program's start: runs the manifest's launcher activity under Robolectric, optionally with a link
 * (-Dlink=...) as the intent's data, lets the main looper run for -Dseconds (default 5), and writes a
 * PNG of each screen (each bottom navigation tab) to target/screens/.
 *
 *     mvn -B test -Dtest=StartApp [-Dlink='http://127.0.0.1:PORT/content/talk.mpd?mc=42&tl=Talk&cd=7']
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The manifest must declare a launcher activity, or this throws.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // A blank -Dlink leaves the intent without data.
        System.getProperty("link")?.takeIf { it.isNotBlank() }?.let { launch.data = Uri.parse(it) }
        // A missing or non-numeric -Dseconds gives 5.
        val seconds = System.getProperty("seconds")?.toLongOrNull() ?: 5
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        // The host's network is up and reaches the internet; the callbacks the app registers hear of it.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        // Callbacks are registered during setup, so they can only be told after it; one registered
        // later is not called here.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        runLooper(seconds)

        // Files from earlier runs are kept, so the listing at the end can include stale screens.
        val screens = File("target/screens").apply { mkdirs() }
        // A dialog the start opened (for example a new item's options) has a window of its own.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { save(it.window!!.decorView, File(screens, "dialog.png")) }
        val navigation = findNavigation(activity.window.decorView)
        if (navigation == null) {
            save(activity.window.decorView, File(screens, "start.png"))
        } else {
            for (i in 0 until navigation.menu.size()) {
                val item = navigation.menu.getItem(i)
                navigation.selectedItemId = item.itemId
                // Each tab gets a second of looper time, so work posted by the switch runs before
                // it is drawn.
                runLooper(1)
                // Named after the item id's entry name: an item with id home gives home.png.
                save(activity.window.decorView, File(screens, "${context.resources.getResourceEntryName(item.itemId)}.png"))
            }
        }
        // A screen that the start opened on top (for example the player) is written too.
        shadowOf(activity).nextStartedActivity?.let { next: Intent ->
            println("started: $next")
        }
        println("screens written to ${screens.absolutePath}: ${screens.list()?.sorted()}")
    }

    private fun runLooper(seconds: Long) {
        // The clock moves in 100 ms steps, so 5 seconds is 50 steps; zero or negative runs none.
        repeat(seconds.toInt() * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * Depth first: the first bar in child order is returned.
     */
    private fun findNavigation(view: View): BottomNavigationView? {
        if (view is BottomNavigationView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findNavigation(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    private fun save(root: View, file: File) {
        // A root that was never laid out has size 0 and is then drawn at 1080×1920.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
