/*
 * Hosts a WebView that browses portal pages, reports video streams and licenses to an
 * activity-scoped WebViewModel, and queues mp3 or pdf downloads through MainActivity. onCreateView
 * sets the user agent, JavaScript and third-party cookies, installs a download listener and a
 * WebViewClient, then loads viewModel.listingUrl. When a listing page with a query finishes
 * loading, the page's JavaScript value "source" is read and parsed into a DASH URL and a Widevine
 * license URL. These are passed to onLicenseUpdated, and the WebView then goes back to the
 * listing. On navigation, stream hosts are blocked and reported through onLicenseRemoved, portal
 * hosts load normally (some are also saved through savePage), and all other hosts are blocked.
 */
package com.elmetix.offline.player.ui

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.offline.WebViewModel
import com.elmetix.offline.player.MainActivity
import databinding.FragmentWebBinding
import org.json.JSONException
import org.json.JSONObject

class WebFragment : Fragment() {
    private var _binding: FragmentWebBinding? = null
    private val binding get() = _binding!!

    /**
     * activityViewModels shares this view model with everything else scoped to the same activity,
     * including listingUrl and downloadCallback.
     */
    private val viewModel: WebViewModel by activityViewModels()

    /**
     * Returns (dash URL, Widevine LA_URL), and each part becomes null on its own when it is
     * missing. Text that is not a JSON object, such as "null" when the page has no source, gives
     * (null, null). For example, {"dash":"u"} gives ("u", null).
     */
    private fun parseVideoSource(source: String): Pair<String?, String?> {
        val s = try {
            JSONObject(source)
        } catch (_: JSONException) {
            Log.e(TAG, "Could not get video source.")
            return Pair(null, null)
        }

        val mpdUrl: String? = try {
            s.getString("dash")
        } catch (_: JSONException) {
            Log.e(TAG, "Can't find mpdUrl.")
            null
        }

        val laURL: String? = try {
            s.getJSONObject("drm").getJSONObject("widevine").getString("LA_URL")
        } catch (_: JSONException) {
            Log.i(TAG, "No DRM found.")
            null
        }
        return Pair(mpdUrl, laURL)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebBinding.inflate(inflater, container, false)

        val mainActivity = activity as MainActivity
        val webView = binding.webView
        val versionName = Build.VERSION.RELEASE
        // This replaces the whole default user agent, so the string becomes "wcapp" followed by
        // the Android release, for example "wcapp 14".
        webView.settings.userAgentString = "wcapp $versionName"
        webView.settings.javaScriptEnabled = true

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        webView.setDownloadListener { url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long ->
            Log.d(TAG, "Download listener")
            val u = Uri.parse(url)
            val path = u.path ?: ""
            // The MP3 pattern is tried before the PDF pattern, and group 1 becomes the file name.
            // /archives/download/x/talk.mp3 gives talk.mp3, and /archives/a/b.pdf gives a/b.pdf.
            // Any other path queues nothing.
            val match = MP3_PATTERN.find(path) ?: PDF_PATTERN.find(path)
            match?.let {
                val filename = it.groups[1]?.value
                mainActivity.enqueueDownload(u, filename ?: "MSG")
            }
        }

        webView.webViewClient = object : WebViewClient() {

            private fun handleSource(source: String?, webView: WebView) {
                val videoSource = parseVideoSource(source!!)
                val mpdUrl = videoSource.first
                val laURL = videoSource.second
                // Nothing is reported unless a DASH URL exists. laURL stays null when the source
                // carries no Widevine entry.
                mpdUrl?.let {
                    viewModel.downloadCallback?.onLicenseUpdated(it, laURL)
                    Log.d(TAG, "Back to listing ${viewModel.listingUrl}")
                    // Going back to the listing after reporting means the user never stays on the
                    // player page.
                    webView.loadUrl(viewModel.listingUrl.toString())
                }
            }

            override fun onPageFinished(view: WebView, urlString: String) {
                super.onPageFinished(view, urlString)

                val u = urlString.toUri()
                val path = u.path ?: ""
                // Both a listing path and a query string are required: /PlayVideo.cfm?id=1 is
                // read, but /PlayVideo.cfm is not.
                if (LISTING_PATH_PATTERN.find(path) != null && u.query != null) {
                    Log.d(TAG, "Stream $u")
                    view.evaluateJavascript("source") { source ->
                        handleSource(source, view)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                val uri = request.url
                val host = uri.host ?: ""

                // The stream-host test must run first, because a host such as stream2.<portal
                // domain> would also match HOST_PATTERN.
                if (STREAM_HOST_PATTERN.find(host) != null) {
                    Log.d(TAG, "Download $uri")
                    viewModel.downloadCallback?.onLicenseRemoved(uri.toString())
                    // Returning true cancels the navigation, so the stream host is never loaded in
                    // the WebView.
                    return true
                } else if (HOST_PATTERN.find(host) != null) {
                    if (isSavePageUrl(uri)) {
                        Log.d(TAG, "save page: $uri")
                        viewModel.savePage(uri)
                    }
                    Log.d(TAG, "Visit $uri")
                    // Returning false lets the WebView load the portal page itself.
                    return false
                } else {
                    Log.e(TAG, "Ignoring URL: $uri")
                    // Hosts outside the portal are blocked silently, apart from the log entry.
                    return true
                }
            }

        }

        val uri = viewModel.listingUrl
        Log.d(TAG, "Load initial URL $uri")
        webView.loadUrl(uri.toString())

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Archive pages are saved whatever their query. Conference and MinMeeting pages are saved only
     * without a query: /Conference.cfm is saved, while /Conference.cfm?id=1 is not saved but has
     * its source read once it finishes loading.
     */
    private fun isSavePageUrl(uri: Uri) = (ARCHIVE_PATH_PATTERN.find(uri.path ?: "") != null ||
                (CONFERENCE_PATH_PATTERN.find(uri.path ?: "") != null && uri.query == null) ||
                (MEETING_PATH_PATTERN.find(uri.path ?: "") != null && uri.query == null))

    /**
     * Each pattern is used with find, so only the ^ and $ anchors limit where a match may occur.
     */
    private companion object {
        const val TAG = "WebFragment"
        val MP3_PATTERN = """^/archives/download/.+/(.+\.mp3)$""".toRegex()
        val PDF_PATTERN = """^/archives/(.+\.pdf)$""".toRegex()
        val HOST_PATTERN = """\w+\.media-portal.example$""".toRegex()
        val STREAM_HOST_PATTERN = """^stream\d*\.media-portal.example$""".toRegex()
        val LISTING_PATH_PATTERN = """^/(Conference|MinMeeting|PlayVideo)\.cfm$""".toRegex()
        val ARCHIVE_PATH_PATTERN = """^/(ArchivesDtl|archives|archivesdtl)\.cfm$""".toRegex()
        val CONFERENCE_PATH_PATTERN = """^/Conference\.cfm$""".toRegex()
        val MEETING_PATH_PATTERN = """^/MinMeeting\.cfm$""".toRegex()
    }
}
