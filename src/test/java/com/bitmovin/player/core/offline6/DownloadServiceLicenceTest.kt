package com.bitmovin.player.core.offline6

import android.app.Application
import com.bitmovin.player.offline.service.BitmovinDownloadService
import com.bitmovin.player.offline.service.SharedDownloadManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadServiceLicenceTest {

    // Its own class, so its creation here is always the first one of its class in the process.
    class FirstDownloadService : BitmovinDownloadService()

    /** Without a licence key the download service's first start leaves the downloads paused. */
    @Test
    fun downloadsStayPausedWithoutKey() {
        /**
         * Only create() runs and no start command is sent, so the check covers what creation alone
         * sets up.
         */
        Robolectric.buildService(FirstDownloadService::class.java).create()
        assertTrue(SharedDownloadManager.get(RuntimeEnvironment.getApplication()).downloadsPaused)
    }
}
