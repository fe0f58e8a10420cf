/*
 * Plays one online or offline source, passed through the launch intent, in a PlayerView, and wires
 * up fullscreen, picture-in-picture and the cast context in onCreate. Each lifecycle callback is
 * forwarded to the PlayerView. onResume subscribes to picture-in-picture entry and to audio-track
 * changes, and onPause unsubscribes both, so the listeners are active only while the activity is
 * resumed. Entering picture-in-picture clears a flag that makes the next onPause skip pausing the
 * view.
 */
package com.elmetix.offline.player

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.on
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.casting.BitmovinCastManager
import com.bitmovin.player.ui.DefaultPictureInPictureHandler
import databinding.ActivityPlayerBinding
import fullscreen.PlayerFullscreenHandler

class PlayerActivity : AppCompatActivity() {

    /**
     * Cleared by onPipEnter so that the pause which comes with entering picture-in-picture leaves
     * the view playing; onPause sets it back to true.
     */
    private var resumePlayerViewOnPause = true
    private lateinit var playerView: PlayerView
    private lateinit var player: Player

    private fun onAudioTracksChanged(event: SourceEvent.AudioTracksChanged) {
        val audioTracks = player.source?.availableAudioTracks

        if (audioTracks.isNullOrEmpty()) {
            return
        }

        // Picks the first track whose language is exactly "en", so tracks [de, en, en] select the
        // first en; with no match, the current track stays.
        audioTracks
            .firstOrNull { it.language == "en" }
            ?.let {
                player.source?.setAudioTrack(it.id)
            }
    }

    private fun onPipEnter(event: PlayerEvent.PictureInPictureEnter) {
        resumePlayerViewOnPause = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPlayerBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Keeps the display on while this window is shown, so the screen timeout does not blank
        // playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        BitmovinCastManager.getInstance().updateContext(this)

        playerView = binding.playerView

        val fullscreenHandler = PlayerFullscreenHandler(this, playerView)
        playerView.setFullscreenHandler(fullscreenHandler)

        // The !! throws if the PlayerView carries no player.
        this.player = playerView.player!!
        val pipHandler = DefaultPictureInPictureHandler(this, player)
        playerView.pictureInPictureHandler = pipHandler

        // Handle received source from intent parameter
        val sourceConfig: SourceConfig
        // SOURCE_ITEM is checked first, so it wins when both extras are present; the !! throws if
        // the extra reads back as null.
        if (intent.hasExtra("SOURCE_ITEM")) {
            // The class-typed getParcelableExtra exists from Tiramisu on; older releases use the
            // deprecated untyped overload.
            sourceConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "SOURCE_ITEM",
                    SourceConfig::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<SourceConfig>("SOURCE_ITEM")
            }!!
        } else if (intent.hasExtra("OFFLINE_SOURCE_ITEM")) {
            // An OfflineSourceConfig is accepted and loaded through the same SourceConfig
            // variable.
            sourceConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "OFFLINE_SOURCE_ITEM",
                    OfflineSourceConfig::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<OfflineSourceConfig>("OFFLINE_SOURCE_ITEM")
            }!!
        } else {
            // No source given, finish this activity
            finish()
            // Returns before load, so no player call is made without a source.
            return
        }

        player.load(sourceConfig)
    }

    override fun onDestroy() {
        playerView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        if (resumePlayerViewOnPause) {
            playerView.onPause()
        }

        // Resetting here means later pauses outside picture-in-picture pause the view again.
        resumePlayerViewOnPause = true
        playerView.off(::onPipEnter)

        player.source?.off(::onAudioTracksChanged)

        super.onPause()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Forwards the mode and the new configuration to the PlayerView after the activity's own
        // handling.
        playerView.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    override fun onResume() {
        super.onResume()

        playerView.on<PlayerEvent.PictureInPictureEnter>(::onPipEnter)

        // With no source loaded, the safe call skips the subscription, so no track is chosen until
        // a later resume.
        player.source?.on<SourceEvent.AudioTracksChanged>(::onAudioTracksChanged)

        playerView.onResume()
    }

    override fun onStart() {
        // The view is started before super.onStart, and onStop stops it only after super.onStop.
        playerView.onStart()
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        playerView.onStop()
    }
}
