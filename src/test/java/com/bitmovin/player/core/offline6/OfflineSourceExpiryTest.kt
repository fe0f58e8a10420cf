/*
 * Checks that reading the offline source config of stored DRM content throws
 * DrmLicenseKeyExpiredException while no licence time remains. It then expects the read to succeed
 * once time remains, with the stored licence bytes as the DRM ID. The remaining time comes from a
 * lambda that reads a local variable when called, so changing the variable between the two reads
 * changes what the manager sees.
 */
package com.bitmovin.player.core.offline6

import android.app.Application
import android.os.Handler
import com.bitmovin.player.api.deficiency.exception.DrmLicenseKeyExpiredException
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.OfflineEventEmitter
import com.bitmovin.player.core.file.OfflineLicenseStore
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import com.bitmovin.player.offline.service.OfflineDownloadManagerImpl
import com.bitmovin.player.core.offline3.DownloadContentUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineSourceExpiryTest {

    /** Stored DRM content plays from storage only while its licence has time left. */
    @Test
    fun expiredLicenceBlocksTheOfflineSource() {
        val context = RuntimeEnvironment.getApplication()
        val content = OfflineContent(SourceConfig("https://cdn.example/talk.mpd", SourceType.Dash), context.filesDir.absolutePath, "talk")
        // Writes a one-byte licence to the file the download utilities name for this content, so
        // there is stored DRM data for the expiry check to gate.
        OfflineLicenseStore(DownloadContentUtils.getDrmLicenseFile(content)).write(byteArrayOf(7))
        // Both values are zero, so the first read below is expected to fail.
        var remaining = DrmLicenseInformation(0, 0)
        // Built directly with the remaining-time lambda, so the test, not a real DRM query,
        // decides whether the licence has run out.
        val manager = OfflineDownloadManagerImpl(
            content, null, OfflineEventEmitter(Handler(context.mainLooper)), context,
            BitmovinDownloadService::class.java, ConnectivityChecker(context), { remaining }, ScopeProvider.create(),
        )

        // runCatching keeps the expected throw from ending the test. The assert message shows
        // whatever came back instead.
        val expired = runCatching { manager.offlineSourceConfig }.exceptionOrNull()
        assertTrue("expected an expired licence, got $expired", expired is DrmLicenseKeyExpiredException)
        remaining = DrmLicenseInformation(3600, 3600)
        // With 3600 in both fields, the same manager now returns a config whose DRM ID is the byte
        // written above.
        assertArrayEquals(byteArrayOf(7), manager.offlineSourceConfig.drmId)
    }
}
