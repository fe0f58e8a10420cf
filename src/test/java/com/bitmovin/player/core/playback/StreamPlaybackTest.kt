/*
 * Robolectric tests that drive the player, its DASH parser and its HTTP data source against the
 * MANIFEST text. They check that a stream loads from a file URI, plays and seeks, and that an
 * offline source loads again from its cache after the server stops. They also check that an INF
 * availabilityTimeOffset parses, that a scheme-relative URL is not fetched, and that tracks with
 * matching shadow decoders are listed. Each test that creates a player first sets the licensing
 * URL system property and clears it in finally, so later tests in the same process start without
 * it. idleUntil is the shared way every player test waits for asynchronous results.
 */
package com.bitmovin.player.core.playback

import android.app.Application
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.trackstate.TrackState
import com.bitmovin.player.core.trackstate.TrackStateStore
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.ads.createPlayer
import com.bitmovin.player.core.dash3.BitmovinDashManifestParser
import com.bitmovin.player.core.datasource2.DefaultHttpDataSourceFactory
import com.bitmovin.player.core.licensing.LicensingServer
import com.bitmovin.player.core.offline6.MANIFEST
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import standin.licensing.RefusingLicensingServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamPlaybackTest {

    /**
     * A created player (behind the key check: the stand-in refuses its licence) loads a static DASH
     * stream through the library's media source and tracks down to the engine, plays it from 0 and
     * seeks in it; another load replaces it.
     */
    @Test
    fun staticDashStreamLoadsPlaysAndSeeks() = RefusingLicensingServer().use { server ->
        System.setProperty(LicensingServer.URL_PROPERTY, server.url)
        // The finally block clears the system property even when an assertion fails, so the URL
        // does not leak into other tests.
        try {
            val context = RuntimeEnvironment.getApplication()
            // The manifest is written into filesDir so the player can load it through a file: URI,
            // with no HTTP server involved.
            val manifest = File(context.filesDir, "talk.mpd").apply { writeText(MANIFEST) }
            val player = createPlayer(context, PlayerConfig(key = "refused-key"))
            val errors = mutableListOf<PlayerErrorCode>()
            val playingAt = mutableListOf<Double>()
            var loaded = false
            var seeked = false
            // The listeners are registered before load, so events fired while loading are still
            // recorded.
            player.on(PlayerEvent.Error::class) { errors += it.code }
            player.on(PlayerEvent.Playing::class) { playingAt += it.time }
            player.on(SourceEvent.Loaded::class) { loaded = true }
            player.on(PlayerEvent.Seeked::class) { seeked = true }

            player.load(SourceConfig(manifest.toURI().toString(), SourceType.Dash))
            player.play()
            // The test waits for both the first Playing event and the licence error, which arrive
            // independently. If neither arrives within idleUntil's deadline, the assertions below
            // fail instead.
            idleUntil { playingAt.isNotEmpty() && errors.isNotEmpty() }
            player.seek(4.0)
            idleUntil { seeked }

            assertEquals(true, loaded)
            assertEquals(8.0, player.duration, 0.0)
            // Exactly one Playing event was recorded, and it happened at time 0.
            assertEquals(listOf(0.0), playingAt)
            // The licensing server's refusal surfaces as exactly one LicenseAuthenticationFailed
            // error, and playback still ran.
            assertEquals(listOf(PlayerErrorCode.LicenseAuthenticationFailed), errors)
            assertEquals(4.0, player.currentTime, 0.0)

            // A second load takes the place of the first.
            player.load(SourceConfig(manifest.toURI().toString(), SourceType.Dash))
            // Nothing is idled between this load and the assertion, so the position is already
            // back at 0 straight after the load call.
            assertEquals(0.0, player.currentTime, 0.0)
            player.destroy()
        } finally {
            System.clearProperty(LicensingServer.URL_PROPERTY)
        }
    }

    /**
     * An offline source restricted to its stored tracks reads through its download cache: once its
     * manifest is stored, it loads again with the server gone.
     */
    @Test
    fun offlineSourceLoadsFromItsCacheWithoutTheNetwork() = RefusingLicensingServer().use { licensing ->
        System.setProperty(LicensingServer.URL_PROPERTY, licensing.url)
        val context = RuntimeEnvironment.getApplication()
        // Port 0 lets the system choose a free port, which is read back through
        // server.address.port when building the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var requests = 0
        // Every request to /talk.mpd is counted and answered with MANIFEST, using its exact byte
        // length.
        server.createContext("/talk.mpd") { exchange ->
            requests++
            val body = MANIFEST.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val folder = File(context.filesDir, "talk")
            val trackStates = File(folder, "tracks.state")
            // The track-state file is written before the offline config refers to it. It holds two
            // DashStreamKey entries that differ only in their second value.
            TrackStateStore(trackStates).save(TrackState(DashStreamKey(0, 0, 0, 0), 2), TrackState(DashStreamKey(0, 1, 0, 0), 2))
            val offline = OfflineSourceConfig(
                "http://127.0.0.1:${server.address.port}/talk.mpd", SourceType.Dash, null,
                File(folder, "cache"), trackStates, true,
            )
            // The first load reaches the server, so it can fill the cache folder.
            assertEquals(8.0, loadedDuration(context, offline), 0.0)
            // stop(0) shuts the server down without waiting, so the next load cannot reach it over
            // the network.
            server.stop(0)
            assertEquals(8.0, loadedDuration(context, offline), 0.0)
            // One request in total shows that the second load was served without the server.
            assertEquals(1, requests)
        } finally {
            // Stopping here also covers the case where an assertion fails before the server was
            // stopped above.
            server.stop(0)
            System.clearProperty(LicensingServer.URL_PROPERTY)
        }
    }

    /** A low-latency manifest may set availabilityTimeOffset to INF, as the DASH standard allows. */
    @Test
    fun manifestWithAnUnboundedAvailabilityTimeOffsetParses() {
        // replace inserts the attribute into every SegmentTemplate opening tag in the manifest.
        val lowLatency = MANIFEST.replace("<SegmentTemplate ", "<SegmentTemplate availabilityTimeOffset=\"INF\" ")
        val manifest = BitmovinDashManifestParser { _, _ -> }
            .parse(Uri.parse("http://127.0.0.1/talk.mpd"), lowLatency.byteInputStream())
        // The manifest is expected to yield two adaptation sets in its first period.
        assertEquals(2, manifest.getPeriod(0).adaptationSets.size)
    }

    /** A network-path reference ("//host/...") that fails over https is not fetched in cleartext. */
    @Test
    fun networkPathReferenceIsNotFetchedOverHttp() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var requests = 0
        server.createContext("/talk.mpd") { exchange ->
            requests++
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            val dataSource = DefaultHttpDataSourceFactory("test", null) { _, _ -> }.createDataSource()
            assertThrows(HttpDataSource.HttpDataSourceException::class.java) {
                // The URI has no scheme, and opening it is expected to throw. A zero request count
                // shows that no plain HTTP request reached the server.
                dataSource.open(DataSpec(Uri.parse("//127.0.0.1:${server.address.port}/talk.mpd")))
            }
            assertEquals(0, requests)
        } finally {
            server.stop(0)
        }
    }

    /** With decoders for its codecs, a stream's tracks pass the default filter and are listed. */
    @Test
    fun supportedTracksAreListed() = RefusingLicensingServer().use { server ->
        System.setProperty(LicensingServer.URL_PROPERTY, server.url)
        try {
            // These register an AAC stereo 48 kHz decoder and an AVC 1080p decoder in
            // Robolectric's shadow codec list.
            addDecoder("c2.android.aac.decoder", MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2))
            addDecoder("c2.android.avc.decoder", MediaFormat.createVideoFormat("video/avc", 1920, 1080))
            // Decoder lists are cached across the tests of this process.
            MediaCodecUtil.clearDecoderInfoCache()
            val context = RuntimeEnvironment.getApplication()
            val manifest = File(context.filesDir, "talk.mpd").apply { writeText(MANIFEST) }
            val player = createPlayer(context, PlayerConfig(key = "refused-key"))
            var loaded = false
            player.on(SourceEvent.Loaded::class) { loaded = true }
            player.load(SourceConfig(manifest.toURI().toString(), SourceType.Dash))
            player.play()
            // The test waits until the source has loaded and the video quality list has been
            // filled.
            idleUntil { loaded && player.availableVideoQualities.isNotEmpty() }

            // Both video qualities are listed, in the order v480 then v720.
            assertEquals(listOf("v480", "v720"), player.availableVideoQualities.map { it.id })
            assertEquals(listOf("en"), player.source?.availableAudioTracks?.map { it.language })
            player.destroy()
        } finally {
            // Clearing the cache again stops later tests from reusing a decoder list that contains
            // these two decoders.
            MediaCodecUtil.clearDecoderInfoCache()
            System.clearProperty(LicensingServer.URL_PROPERTY)
        }
    }

    /**
     * Builds a decoder-only codec from the format and adds it to the shadow codec list. Video
     * formats also declare the YUV420 flexible color format and the AVC High profile at level 5.2.
     * The !! throws if the format has no MIME type.
     */
    private fun addDecoder(name: String, format: MediaFormat) {
        val capabilities = CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false)
        if (format.getString(MediaFormat.KEY_MIME)!!.startsWith("video")) {
            capabilities.setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible)).setProfileLevels(
                arrayOf(CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileHigh; level = CodecProfileLevel.AVCLevel52 }),
            )
        }
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(capabilities.build()).build(),
        )
    }

    /**
     * Each call creates a new player and waits until the source has loaded and the duration is
     * positive. It then destroys the player and returns that duration. If the deadline passes
     * first, whatever duration the player reports is returned.
     */
    private fun loadedDuration(context: Application, config: SourceConfig): Double {
        val player = createPlayer(context, PlayerConfig(key = "refused-key"))
        var loaded = false
        player.on(SourceEvent.Loaded::class) { loaded = true }
        player.load(config)
        player.play()
        idleUntil { loaded && player.duration > 0 }
        return player.duration.also { player.destroy() }
    }

    /**
     * The condition is checked before each pass, so a condition that is already true returns at
     * once. Each pass runs the main looper's pending tasks, then sleeps 20 ms to give background
     * threads time. After 10 s it returns quietly instead of failing.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
