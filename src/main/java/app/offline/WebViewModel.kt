package app.offline

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the web tab, shared with MainActivity: the listing page the WebView shows and returns
 * to, and the commands that links found on the portal turn into.
 */
class WebViewModel : ViewModel() {

    /**
     * Kept private so that only downloadCallback can post commands; observers read them through
     * commands.
     */
    private val mutableCommands = MutableLiveData<Pair<DownloadType, Map<String, String>>>()

    /**
     * STREAM_VIDEO carries "mpdUrl" and, with DRM, "licenseUrl"; DOWNLOAD_VIDEO carries "url".
     */
    val commands: LiveData<Pair<DownloadType, Map<String, String>>> = mutableCommands

    /**
     * The page loaded first and reloaded after a licence is recorded; savePage replaces it.
     */
    var listingUrl: Uri = Uri.parse(LISTING_URL)
        /**
         * Held in the view model, so the page survives activity recreation; only savePage writes
         * it.
         */
        private set

    fun savePage(uri: Uri) {
        listingUrl = uri
    }

    /**
     * Called from the WebView's callbacks on the main thread: a listing page's source becomes a
     * stream command, a stream-host link becomes an item to download.
     */
    val downloadCallback: DownloadCallback? = object : DownloadCallback {
        override fun onLicenseUpdated(downloadId: String, contentId: String?) {
            val data = mutableMapOf("mpdUrl" to downloadId)
            // A null contentId leaves licenseUrl out, so observers must treat that key as
            // optional.
            contentId?.let { data["licenseUrl"] = it }
            // Setting value rather than calling postValue requires the main thread; a call from
            // another thread would throw.
            mutableCommands.value = DownloadType.STREAM_VIDEO to data
        }

        override fun onLicenseRemoved(downloadId: String) {
            mutableCommands.value = DownloadType.DOWNLOAD_VIDEO to mapOf("url" to downloadId)
        }
    }

    private companion object {
        const val LISTING_URL = "https://www.media-portal.example/archives.cfm"
    }
}
