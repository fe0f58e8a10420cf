/*
 * Checks that createPlayer, given a plain application and a PlayerConfig with default values,
 * throws LicenseKeyMissingException instead of returning a player.
 */
package com.bitmovin.player.core.ads

import android.app.Application
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatePlayerTest {

    /** Neither the config nor the manifest holds a key: no player is built. */
    @Test(expected = LicenseKeyMissingException::class)
    fun noKeyNoPlayer() {
        // The bare Application set in @Config carries no manifest metadata, so no key can come
        // from there either.
        createPlayer(RuntimeEnvironment.getApplication(), PlayerConfig())
    }
}
