/*
 * Describes one downloadable stream and wraps the player's offline content manager for it. fromUri
 * reads the code, title and expiry date from query parameters and rebuilds the manifest URL; the
 * init block builds a source config from that URL, and setLicense later adds a Widevine DRM
 * config. Download state, option queries and actions all go through the manager and content
 * options the caller sets, and each becomes a no-op or empty result while those are null. Equality
 * and hash use only the code.
 */
package app.offline

import android.net.Uri
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceConfig
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class OfflineItem constructor(
    private val code: String,
    private val title: String,
    private val mpdUrl: String,
    private val expiryDate: Date?
) {
    private var license: License? = null
    private var progress: Float = 0f
    private var offlineContentManager: OfflineContentManager? = null
    private var contentOptions: OfflineContentOptions? = null
    private var enabled = true

    private val sourceConfig: SourceConfig

    fun getCode() = code
    fun getExpiryDate() = expiryDate
    fun getLicense() = license
    fun getMpdUrl() = mpdUrl
    fun getProgress(): Float = progress
    fun isEnabled(): Boolean = enabled
    fun getSourceConfig(): SourceConfig = sourceConfig
    fun getTitle() = title

    fun isDownloading() = hasEntryInState(OfflineOptionEntryState.Downloading)
    fun isDownloaded() = hasEntryInState(OfflineOptionEntryState.Downloaded)
    /**
     * With no expiry date the item never expires; otherwise it is expired once that date lies
     * before the current time.
     */
    fun isExpired() = expiryDate?.let { it < Date() } ?: false

    fun setOfflineContentManager(manager: OfflineContentManager?) {
        offlineContentManager = manager
    }
    fun setContentOptions(options: OfflineContentOptions?) {
        contentOptions = options
    }
    /**
     * A null license clears the stored license but leaves any DRM config already set on the source
     * config.
     */
    fun setLicense(license: License?) {
        this.license = license
        license?.let {
            sourceConfig.drmConfig = WidevineConfig(it.getUrl())
        }
    }
    fun setProgress(progress: Float) {
        this.progress = progress
    }
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun deleteAllContent() {
        offlineContentManager?.deleteAll()
    }

    fun loadOptions() {
        offlineContentManager?.getOptions()
    }

    fun processContentOptions() {
        contentOptions?.let { options ->
            offlineContentManager?.process(options)
        }
    }

    fun renewLicense() {
        offlineContentManager?.renewOfflineLicense()
    }

    /**
     * Flattens video, then audio, then text entries into one new list; it is empty until content
     * options are set, so isDownloading and isDownloaded read false before that.
     */
    fun getAllOptions() : List<OfflineOptionEntry> {
        return contentOptions?.let { contentOptions ->
             val result = mutableListOf<OfflineOptionEntry>()
            result.addAll(contentOptions.videoOptions)
            result.addAll(contentOptions.audioOptions)
            result.addAll(contentOptions.textOptions)
            result
        } ?: emptyList()
    }

    /**
     * An IOException while reading the offline source config yields null, the same result as
     * having no manager.
     */
    fun getOfflineSourceConfig(): SourceConfig? {
        return try {
            offlineContentManager?.offlineSourceConfig
        } catch (e: IOException) {
            null
        }
    }

    private fun hasEntryInState(state: OfflineOptionEntryState): Boolean {
        return this.getAllOptions().any { option -> option.state == state }
    }

    override fun toString() : String {
        return "Message $code"
    }

    override fun equals(other: Any?): Boolean {
        // The nullable type check also lets null through, after which other?.code is null and the
        // comparison gives false.
        if (other is OfflineItem?) {
            return this.code == other?.code ?: false
        }
        return false
    }

    override fun hashCode(): Int {
        return this.code.hashCode()
    }

    companion object {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")

        fun fromUri(uri: Uri): OfflineItem? {
            val code = uri.getQueryParameter("mc")
            if (code.isNullOrBlank()) {
                return null
            }
            val title = Uri.decode(uri.getQueryParameter("tl")) ?: ""
            // Keeps only scheme, authority and path, so a URI carrying mc, tl and dt parameters
            // maps to the same address without its query string.
            val mpdUrl = Uri.Builder()
                .scheme(uri.scheme)
                .encodedAuthority(uri.encodedAuthority)
                .path(uri.path)
                .toString()
            val dateString = uri.getQueryParameter("dt")
            var expiryDate: Date? = null
            dateString?.let {
                // A date not in yyyy-MM-dd form leaves the expiry null, so the item counts as
                // never expiring.
                expiryDate = try {
                        dateFormat.parse(it)
                    } catch (e: ParseException) {
                        null
                    }
            }
            return OfflineItem(code, title, mpdUrl, expiryDate)
        }
    }

    init {
        sourceConfig = SourceConfig.fromUrl(mpdUrl)
        sourceConfig.title = title
        sourceConfig.description = code
    }
}
