/*
 * Feeds a small local DASH manifest to an offline content manager and checks the options it
 * reports. It expects two video entries with the manifest's bitrates and sizes, one English audio
 * entry, every entry NotDownloaded, and no thumbnail option. Options and errors arrive only
 * through listener callbacks, so the test calls getOptions and then pumps the main looper until
 * one callback has fired or 20 s have passed. The manifest is internal, so other tests in the
 * module can reuse it.
 */
package com.bitmovin.player.core.offline6

import android.app.Application
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** A static DASH manifest of 8 s: two video representations and one audio. */
internal val MANIFEST = """
<?xml version="1.0" encoding="UTF-8"?>
<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT8S" minBufferTime="PT2S"
     profiles="urn:mpeg:dash:profile:isoff-live:2011">
  <Period id="0" start="PT0S">
    <AdaptationSet mimeType="video/mp4" segmentAlignment="true">
      <SegmentTemplate timescale="1000" duration="4000" initialization="${'$'}RepresentationID${'$'}/init.mp4"
                       media="${'$'}RepresentationID${'$'}/${'$'}Number${'$'}.m4s" startNumber="1"/>
      <Representation id="v480" bandwidth="800000" codecs="avc1.4d401e" width="854" height="480" frameRate="25"/>
      <Representation id="v720" bandwidth="1600000" codecs="avc1.4d401f" width="1280" height="720" frameRate="25"/>
    </AdaptationSet>
    <AdaptationSet mimeType="audio/mp4" lang="en">
      <SegmentTemplate timescale="1000" duration="4000" initialization="${'$'}RepresentationID${'$'}/init.mp4"
                       media="${'$'}RepresentationID${'$'}/${'$'}Number${'$'}.m4s" startNumber="1"/>
      <Representation id="a128" bandwidth="128000" codecs="mp4a.40.2" audioSamplingRate="48000"/>
    </AdaptationSet>
  </Period>
</MPD>
""".trimIndent()

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineOptionsTest {

    @Test
    fun getOptionsDeliversTheManifestTracksAsNotDownloadedEntries() {
        val context = RuntimeEnvironment.getApplication()
        // Root folder for the manager's stored data under the app's files directory. The test does
        // not create it.
        val root = File(context.filesDir, "offline")
        // Writing the manifest to a file and passing its file URI keeps the manager off the
        // network.
        val manifest = File(context.filesDir, "talk.mpd").apply { writeText(MANIFEST) }
        val sourceConfig = SourceConfig(manifest.toURI().toString(), SourceType.Dash)

        // Set by the callbacks and read by the wait loop. Whichever is set first ends the wait.
        var delivered: OfflineContentOptions? = null
        var error: ErrorEvent? = null
        val listener = object : OfflineContentManagerListener {
            override fun onOptionsAvailable(sourceConfig: SourceConfig, options: OfflineContentOptions) {
                delivered = options
            }
            override fun onError(sourceConfig: SourceConfig, errorEvent: ErrorEvent) {
                error = errorEvent
            }
            // Callbacks this test does not check do nothing.
            override fun onCompleted(sourceConfig: SourceConfig, options: OfflineContentOptions) = Unit
            override fun onProgress(sourceConfig: SourceConfig, progress: Float) = Unit
            override fun onDrmLicenseUpdated(sourceConfig: SourceConfig) = Unit
            override fun onSuspended(sourceConfig: SourceConfig) = Unit
            override fun onResumed(sourceConfig: SourceConfig) = Unit
        }

        // Content ID talk. The listener is the only path by which results come back from this
        // manager.
        val manager = OfflineContentManager.getOfflineContentManager(
            sourceConfig, root.absolutePath, "talk", listener, context,
        )
        manager.getOptions()
        // Idles the main looper every 10 ms so posted callbacks run. It gives up after 20 000 ms
        // and leaves the asserts to report what is missing.
        val deadline = System.currentTimeMillis() + 20_000
        while (delivered == null && error == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        // Checked before the options, so a failed parse fails on its error rather than on a bare
        // null.
        assertNull(error)
        val options = delivered
        assertNotNull(options)
        options!!
        // The order of video entries is not fixed. Bitrates are compared as a set, and sizes are
        // sorted by width so 854x480 comes before 1280x720.
        assertEquals(setOf(800_000, 1_600_000), options.videoOptions.map { it.bitrate }.toSet())
        assertEquals(listOf(854 to 480, 1280 to 720), options.videoOptions.map { it.width to it.height }.sortedBy { it.first })
        assertEquals(listOf("en"), options.audioOptions.map { it.language })
        // All states are collected into one set, which must hold only NotDownloaded, so any entry
        // in another state fails.
        assertEquals(
            setOf(OfflineOptionEntryState.NotDownloaded),
            (options.videoOptions + options.audioOptions).map { it.state }.toSet(),
        )
        // The manifest has no thumbnail track.
        assertNull(options.thumbnailOption)
        manager.release()
    }
}
