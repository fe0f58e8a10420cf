/*
 * Checks how License.fromUri reads a media link's query: mc gives the code, cd a certificate
 * carried onto the licence URL, and am a charge that needs a warning until it is acknowledged. A
 * link with no code, or with an empty cd, gives null.
 */
package app.offline

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseTest {

    @Test
    fun linkWithCodeAndCertificateGivesLicenseWithCertificateOnProxyUrl() {
        // The %20 decodes to a space, so am arrives as a two-word amount.
        val license = License.fromUri(Uri.parse("http://127.0.0.1/talk.mpd?mc=42&cd=7&am=2%20EUR"))!!

        assertEquals("42", license.getCode())
        assertEquals("7", Uri.parse(license.getUrl()).getQueryParameter("cd"))
        assertTrue(license.getNeedsChargeWarning())
        license.setChargeWarningState(true)
        assertFalse(license.getNeedsChargeWarning())
    }

    @Test
    fun linkWithoutCodeOrCertificateIsRefused() {
        assertNull(License.fromUri(Uri.parse("http://127.0.0.1/talk.mpd?cd=7")))
        assertNull(License.fromUri(Uri.parse("http://127.0.0.1/talk.mpd?mc=42&cd=")))
    }
}
