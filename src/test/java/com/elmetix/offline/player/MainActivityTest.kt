/*
 * Runs the app's launcher activity under Robolectric and checks its jobs: adding items from links,
 * the charge and options dialogs, starting a download, deleting, and playing online or from
 * storage. It also covers purging expired items, the web tab's page and download handling, and a
 * player refused for lack of a licence key. Items live in a process-wide database and are read
 * through the application's repository flow. Most of this work is asynchronous, so tests either
 * idle the main looper or poll with waitFor until a condition holds.
 */
package com.elmetix.offline.player

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.offline.OfflineItem
import androidx.lifecycle.ViewModelProvider
import app.offline.MessageViewModel
import app.offline.MessageViewModelFactory
import com.bitmovin.player.api.deficiency.exception.DrmLicenseKeyExpiredException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.source.SourceType
import kotlin.reflect.KClass
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import com.elmetix.offline.player.data.MessageRoomDatabase
import com.bitmovin.player.api.source.SourceConfig
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import androidx.media3.exoplayer.offline.DownloadService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The app's jobs, from its launcher activity as the program starts it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The tests expect the mc value 42 in this query to become the stored item's code.
     */
    private val link = "http://127.0.0.1:1/content/talk.mpd?mc=42&tl=Talk&dt=2031-01-01&cd=7"

    /** The database is a process-wide singleton, so each test starts from empty tables. */
    @Before
    fun emptyDatabase() = runBlocking(Dispatchers.IO) {
        // Clears on the IO dispatcher before each test. runBlocking holds the test until the
        // tables are empty.
        MessageRoomDatabase.getOrCreate(RuntimeEnvironment.getApplication()).clearAllTables()
    }

    private fun context() = RuntimeEnvironment.getApplication()

    private fun start(data: String? = null): MainActivity {
        // With no data the intent carries no URI, which is how a plain launch is started.
        val intent = Intent(Intent.ACTION_MAIN).apply { data?.let { setData(Uri.parse(it)) } }
        // setup() takes the activity through create, start and resume before the test touches it.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Takes the current value of the repository's list flow. The expiry test shows that this list
     * can hide rows that are still in the table.
     */
    private fun items(activity: MainActivity): List<OfflineItem> =
        runBlocking { (activity.application as WebcastApplication).repository.messages.first() }

    /**
     * Tries up to 100 times. Each pass advances the main looper by 50 ms and sleeps 20 ms for
     * background threads, so it gives up after 5 s of looper time and about 2 s of sleep.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /** Selects the web tab (the connection is there) and returns its link handling. */
    private fun openWeb(activity: MainActivity): (String) -> Boolean {
        // Reporting the connection as ready switches to the web tab. Idling lets the switch take
        // effect before the web view is looked up.
        activity.connectionViewModel.getReadyData().value = true
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<WebView>(R.id.web_view)!!
        val client = shadowOf(webView).webViewClient
        // The returned function reports whether the client takes over a URL load. true means the
        // app handles the URL and the web view does not load it.
        return { url -> client.shouldOverrideUrlLoading(webView, request(url)) }
    }

    @Test
    fun linkAddsItemWithLicenceAndSameCodeOpensItsOptions() {
        val activity = start(link)
        // The launch link is handled asynchronously, so this waits until its row is stored.
        waitFor { items(activity).isNotEmpty() }
        val item = items(activity).single()
        assertEquals("42", item.getCode())
        assertNotNull(item.getLicense())

        // Reset so the dialog awaited next can only come from the second link.
        ShadowDialog.reset()
        // The same code 42 with another title opens the existing item's options instead of adding
        // a row, so the count stays at 1.
        openWeb(activity)("https://stream2.media-portal.example/content/talk.mpd?mc=42&tl=Again&dt=2031-01-01")
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(1, items(activity).size)
    }

    @Test
    fun linkWithoutCodeIsRefused() {
        // The query has no mc value.
        val activity = start("http://127.0.0.1:1/content/talk.mpd?tl=Talk")
        // Advances one second of looper time so a link that was accepted would already be stored
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(items(activity).isEmpty())
    }

    @Test
    fun chargeWarningComesBeforeTheOptions() {
        // Adding an am value makes the app ask the user to accept a charge before it shows the
        // options.
        val activity = start("$link&am=2%20EUR")
        waitFor { items(activity).isNotEmpty() }
        activity.onOptionsRequested(items(activity).single())
        val charge = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.accept_charge), charge.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // The charge dialog has no list. The options dialog with its list appears only after the
        // charge is accepted.
        assertNull(charge.listView)
        charge.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotSame(charge, options)
        assertNotNull(options.listView)
    }

    @Test
    fun checkedOptionIsDownloadedOnOk() {
        // Port 0 lets the system choose a free port. The server answers the content path with the
        // MPD below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/content/talk.mpd") { exchange ->
                val body = MPD.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/dash+xml")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            // The host's network reaches the internet.
            val connectivity = context().getSystemService(ConnectivityManager::class.java)!!
            shadowOf(connectivity).setNetworkCapabilities(
                connectivity.activeNetwork,
                ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
            )
            // Uses the port the server chose. The options dialog is expected once the manifest has
            // been fetched and parsed.
            val activity = start("http://127.0.0.1:${server.address.port}/content/talk.mpd?mc=42&tl=Talk&dt=2031-01-01")
            waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.listView.adapter.count > 0)
            // Checks the first option before confirming with OK.
            shadowOf(dialog.listView).performItemClick(0)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The download is started as a service with the add-download action. Robolectric
            // records the start instead of running the service.
            val started = shadowOf(activity.application).nextStartedService
            assertEquals(DownloadService.ACTION_ADD_DOWNLOAD, started.action)
        } finally {
            // stop(0) closes the server at once, also when an assert above failed.
            server.stop(0)
        }
    }

    @Test
    fun deleteAsksThenRemovesTheRow() {
        val activity = start(link)
        waitFor { items(activity).isNotEmpty() }
        // Only asks. The row stays until the positive button is pressed.
        activity.confirmDelete(items(activity).single())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(1, items(activity).size)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { items(activity).isEmpty() }
    }

    @Test
    fun playWithoutOfflineContentStreamsTheItem() {
        val activity = start(link)
        waitFor { items(activity).isNotEmpty() }
        val item = items(activity).single()
        // With no offline content attached, the item is expected to start PlayerActivity with its
        // source config under SOURCE_ITEM.
        activity.onPlayRequested(item)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(item.getSourceConfig().url, next.getParcelableExtra<SourceConfig>("SOURCE_ITEM")!!.url)
    }

    @Test
    fun expiredItemsArePurgedAndHidden() {
        val app = context() as WebcastApplication
        // An earlier dt value makes an item that has already expired.
        val expired = OfflineItem.fromUri(Uri.parse(link.replace("dt=2031", "dt=2001")))!!
        // Inserted through the repository, without the activity.
        runBlocking(Dispatchers.IO) { app.repository.insertMessage(expired) }
        // The DAO's flow shows every stored row, while the repository flow hides expired ones, as
        // the next two asserts check.
        val rows = MessageRoomDatabase.getOrCreate(app).messageDao().observeMessages()
        assertEquals(1, runBlocking { rows.first() }.size)
        assertTrue(runBlocking { app.repository.messages.first() }.isEmpty())

        // Starting the activity is expected to delete the expired row from the table.
        start()
        waitFor { runBlocking { rows.first() }.isEmpty() }
    }

    @Test
    fun listingPageSourceStreamsWithItsLicence() {
        val activity = start()
        openWeb(activity)
        val webView = activity.findViewById<WebView>(R.id.web_view)!!
        val web = shadowOf(webView)
        // Finishing a page from the listing site makes the client evaluate the script named source
        // and wait for its result.
        web.webViewClient.onPageFinished(webView, "https://www.media-portal.example/PlayVideo.cfm?id=7")
        assertEquals("source", web.lastEvaluatedJavascript)
        // The script result names a DASH stream and a Widevine LA_URL. The app is expected to
        // stream that source and then load the archives page.
        web.lastEvaluatedJavascriptCallback.onReceiveValue(
            """{"dash":"https://stream1.media-portal.example/talk.mpd","drm":{"widevine":{"LA_URL":"https://la.example/wv"}}}"""
        )
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("DEPRECATION")
        val source = shadowOf(activity).nextStartedActivity.getParcelableExtra<SourceConfig>("SOURCE_ITEM")!!
        assertEquals("https://stream1.media-portal.example/talk.mpd", source.url)
        assertEquals("https://la.example/wv", source.drmConfig!!.licenseUrl)
        assertEquals("https://www.media-portal.example/archives.cfm", web.lastLoadedUrl)
    }

    /** The player view creates its player, which without a key in the config or manifest is refused. */
    @Test
    fun playerActivityWithoutKeyMakesNoPlayer() {
        val intent = Intent(context(), PlayerActivity::class.java)
            .putExtra("SOURCE_ITEM", SourceConfig.fromUrl("http://127.0.0.1:1/content/talk.mpd"))
        // The failure may be wrapped, so the check walks the whole cause chain looking for
        // LicenseKeyMissingException.
        val failure = runCatching { Robolectric.buildActivity(PlayerActivity::class.java, intent).setup() }
            .exceptionOrNull()
        assertTrue(generateSequence(failure) { it.cause }.any { it is LicenseKeyMissingException })
    }

    /** Stored content whose DRM licence has run out until renewOfflineLicense is called. */
    private class ExpiredContent(private val offline: OfflineSourceConfig) : OfflineContentManager {
        /**
         * Counts renewOfflineLicense calls. offlineSourceConfig throws the expired exception until
         * this is non-zero.
         */
        var renewals = 0
        override val offlineSourceConfig: OfflineSourceConfig
            get() = if (renewals == 0) throw DrmLicenseKeyExpiredException() else offline
        /**
         * Fixed at zero. Only renewals decides whether the config read succeeds.
         */
        override val remainingOfflineLicenseDuration = DrmLicenseInformation(0, 0)
        override val usedStorage = 0L
        /**
         * Event subscriptions and the other operations do nothing. Only the config read and the
         * renewal matter to the activity here.
         */
        override fun <E : OfflineEvent> on(eventClass: KClass<E>, action: (E) -> Unit) = Unit
        override fun <E : OfflineEvent> off(eventClass: KClass<E>, action: (E) -> Unit) = Unit
        override fun <E : OfflineEvent> off(action: (E) -> Unit) = Unit
        override fun <E : OfflineEvent> next(eventClass: KClass<E>, action: (E) -> Unit) = Unit
        override fun getOptions() = Unit
        override fun process(offlineContentOptions: OfflineContentOptions) = Unit
        override fun deleteAll() = Unit
        override fun suspend() = Unit
        override fun resume() = Unit
        override fun downloadLicense() = Unit
        override fun renewOfflineLicense() { renewals++ }
        override fun releaseLicense() = Unit
        override fun release() = Unit
    }

    @Test
    fun expiredDrmLicenceRenewsThenReplaysOffline() {
        val activity = start(link)
        // Asks for the view model with the activity as owner, so the test gets the same instance
        // the activity uses.
        val viewModel = ViewModelProvider(
            activity, MessageViewModelFactory((activity.application as WebcastApplication).repository)
        )[MessageViewModel::class.java]
        waitFor { viewModel.messagesLive.value?.isNotEmpty() == true }
        val item = viewModel.messagesLive.value!!.single()
        val dir = context().cacheDir
        // Stored config for the item's own URL, with a one-byte DRM ID and the cache directory as
        // both folders.
        val content = ExpiredContent(OfflineSourceConfig(item.getSourceConfig().url, SourceType.Dash, byteArrayOf(1), dir, dir, true))
        item.setOfflineContentManager(content)

        // The config read throws, so the activity is expected to request exactly one renewal and
        // start streaming in the meantime.
        activity.onPlayRequested(item)
        assertEquals(1, content.renewals)
        // Meanwhile the item streams; the renewed licence then replays it from storage.
        assertTrue(shadowOf(activity).nextStartedActivity.hasExtra("SOURCE_ITEM"))

        // Reporting the updated licence through the view model is expected to make the activity
        // replay the item from storage under OFFLINE_SOURCE_ITEM.
        viewModel.onDrmLicenseUpdated(item.getSourceConfig())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(activity).nextStartedActivity.hasExtra("OFFLINE_SOURCE_ITEM"))
    }

    @Test
    fun webTabRulesAndConnectionLoss() {
        val activity = start()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        val load = openWeb(activity)
        // The ready connection set up by openWeb has already selected the web tab.
        assertEquals(R.id.web_fragment, navigation.selectedItemId)

        // false lets the web view load the archives page itself. Other hosts and stream links are
        // taken by the app, and the stream link with mc=43 adds a new item.
        assertFalse(load("https://www.media-portal.example/archives.cfm"))
        assertTrue(load("https://elsewhere.example/"))
        assertTrue(load("https://stream2.media-portal.example/content/talk.mpd?mc=43&tl=T&dt=2031-01-01"))
        waitFor { items(activity).any { it.getCode() == "43" } }

        val downloadListener = shadowOf(activity.findViewById<WebView>(R.id.web_view)).downloadListener
        // Of these three downloads, the MP3 and the PDF are expected to be queued with the system
        // download manager and the HTML page is not, so the request count is 2.
        downloadListener.onDownloadStart("https://www.media-portal.example/archives/download/x/talk.mp3", "", "", "audio/mpeg", 1)
        downloadListener.onDownloadStart("https://www.media-portal.example/archives/minutes.pdf", "", "", "application/pdf", 1)
        downloadListener.onDownloadStart("https://www.media-portal.example/other/page.html", "", "", "text/html", 1)
        val downloads = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        assertEquals(2, shadowOf(downloads).requestCount)

        // Setting isReady and then posting false models a lost connection, which is expected to
        // move navigation to the downloads tab.
        activity.connectionViewModel.isReady = true
        activity.connectionViewModel.getReadyData().value = false
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.downloads_fragment, navigation.selectedItemId)
    }

    /**
     * Main-frame GET request with a gesture and no headers, passed to shouldOverrideUrlLoading.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private companion object {
        /**
         * One 10 s static period with a single video and a single English audio representation,
         * served by the local server in checkedOptionIsDownloadedOnOk.
         */
        const val MPD = """<?xml version="1.0"?>
<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT10S" minBufferTime="PT2S" profiles="urn:mpeg:dash:profile:isoff-on-demand:2011">
 <Period>
  <AdaptationSet mimeType="video/mp4" contentType="video">
   <Representation id="v1" codecs="avc1.42c01e" bandwidth="500000" width="640" height="360"><BaseURL>v1.mp4</BaseURL><SegmentBase indexRange="0-100"/></Representation>
  </AdaptationSet>
  <AdaptationSet mimeType="audio/mp4" lang="en">
   <Representation id="a1" codecs="mp4a.40.2" bandwidth="64000" audioSamplingRate="44100"><BaseURL>a1.mp4</BaseURL><SegmentBase indexRange="0-100"/></Representation>
  </AdaptationSet>
 </Period>
</MPD>"""
    }
}
