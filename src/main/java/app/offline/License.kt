/*
 * Parses a license from a URI's query parameters and tracks whether its optional charge warning
 * was answered. fromUri needs non-blank "mc" and "cd", appends "cd" to a fixed base to form the
 * license URL, and passes "am" through as the warning; getNeedsChargeWarning and
 * setChargeWarningState then read and record the answer.
 */
package app.offline

import android.net.Uri

data class License(
    private val code: String,
    private val url: String,
    private val chargeWarning: String?
) {

    /**
     * Starts false when warning text exists and null when there is none, so null means there is
     * nothing to answer.
     */
    private var chargeWarningState: Boolean? = if (chargeWarning != null) false else null

    private val hasChargeWarning: Boolean
        get() = chargeWarning?.isBlank()?.not() ?: false

    fun getChargeWarningState() = chargeWarningState

    fun getChargeWarning() = chargeWarning

    fun getCode() = code

    fun getNeedsChargeWarning() = hasChargeWarning && chargeWarningState != true

    fun getUrl() = url

    fun setChargeWarningState(chargeWarningState: Boolean?) {
        this.chargeWarningState = chargeWarningState
    }

    companion object {
        fun fromUri(uri: Uri): License? {
            val code = uri.getQueryParameter("mc")
            if (code.isNullOrBlank()) {
                return null
            }
            val certificateId =  uri.getQueryParameter("cd")
            if (certificateId.isNullOrBlank()) {
                return null
            }
            val baseUrl = "https://widevine-dash.ezdrm.com/proxy?pX=YOUR_EZDRM_PX"
            val licenseUrl =
                Uri.parse(baseUrl).buildUpon().appendQueryParameter("cd", certificateId).toString()
            val chargeWarning = uri.getQueryParameter("am")
            return License(code, licenseUrl, chargeWarning)
        }
    }
}
