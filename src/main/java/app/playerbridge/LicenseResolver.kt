/*
 * Picks the player license key: the player config's key when it is non-blank, otherwise the
 * BITMOVIN_PLAYER_LICENSE_KEY manifest meta-data entry, or null when that read throws or finds
 * nothing.
 */
package app.playerbridge

import android.content.Context
import app.util.ContextUtil
import com.bitmovin.player.api.PlayerConfig

internal class LicenseResolver(private val context: Context) {
    fun getLicenseKey(playerConfig: PlayerConfig): String? {
        val key = playerConfig.key
        if (key.isNullOrBlank()) {
            return readLicenseKeyFromManifest()
        } else {
            return playerConfig.key
        }
    }

    private fun readLicenseKeyFromManifest(): String? {
        return try {
            val ai =
                ContextUtil.getApplicationInfo(context)
            ai?.metaData?.getString("BITMOVIN_PLAYER_LICENSE_KEY")
        } catch (e: Throwable) {
            null
        }
    }
}
