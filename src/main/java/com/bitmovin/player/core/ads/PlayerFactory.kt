/*
 * Creates players. createPlayer resolves a license key and derives cast, playback-event and
 * ExoPlayer settings from the config. It uses those flags to pick one of five component graphs,
 * then attaches that graph to the player it builds. The other helpers convert playlist sources and
 * read the key from the app manifest, directly or through PlayerFactory.
 */
package com.bitmovin.player.core.ads

import android.content.Context
import android.content.pm.PackageManager
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.casting.BitmovinCastManager
import com.bitmovin.player.core.ads2.isEnabled
import com.bitmovin.player.core.di.PlayerComponents
import com.bitmovin.player.core.di.PlayerComponents2
import com.bitmovin.player.core.di.PlayerComponents3
import com.bitmovin.player.core.di.PlayerComponents4
import com.bitmovin.player.core.di.PlayerComponents5
import com.bitmovin.player.core.di.PlayerRoot
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.LicenseKeyHolder

private fun EventEmitter2.emitIncorrectApiUsage(message: String) {
    emit(PlayerEvent.Warning(PlayerWarningCode.IncorrectApiUsage, message))
}

private fun EventEmitter2.emitFeatureUnsupported(message: String) {
    emit(PlayerEvent.Warning(PlayerWarningCode.FeatureContextuallyUnsupported, message))
}

/**
 * Each source must be an InternalSource; any other implementation makes the cast throw
 * ClassCastException.
 */
internal fun PlaylistConfig.toInternalSources(): List<InternalSource> {
    return sources.map { it as InternalSource }
}

/**
 * Returns null when the app has no metadata bundle or no key entry; runCatching also turns any
 * lookup failure into null.
 */
internal fun Context.readLicenseKey(): String? = runCatching {
    // API 33 and above take ApplicationInfoFlags; older levels use the deprecated int-flag
    // overload.
    val appInfo = if (EnvironmentUtil.getBuildSdkInt() >= 33) {
        val flags = PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
        packageManager.getApplicationInfo(applicationContext.packageName, flags)
    } else {
        @Suppress("DEPRECATION")
        packageManager.getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
    }
    appInfo.metaData?.getString("BITMOVIN_PLAYER_LICENSE_KEY")
}.getOrNull()

/**
 * Advertising players always get a fixed key. Otherwise the config key wins, then the manifest
 * key. If neither exists, player creation fails with LicenseKeyMissingException.
 */
private fun resolveLicenseKey(
    context: Context,
    playerConfig: PlayerConfig,
    isAdvertising: Boolean,
) = if (isAdvertising) {
    "advertising"
} else {
    playerConfig.key ?: context.readLicenseKey() ?: throw LicenseKeyMissingException()
}

fun createPlayer(context: Context, playerConfig: PlayerConfig, isAdvertising: Boolean = false): Player {
    val licenseKeyHolder = LicenseKeyHolder(resolveLicenseKey(context, playerConfig, isAdvertising))
    // Cast is enabled only if the cast manager is already initialized and the config allows
    // casting.
    val isCastEnabled = BitmovinCastManager.isInitialized() && playerConfig.remoteControlConfig.isCastEnabled
    val isPlaybackEventsEnabled = isEnabled()
    val tweaksConfig = playerConfig.tweaksConfig
    val exoPlayerConfig = ExoPlayerConfig(
        shouldApplyTtmlRegionWorkaround = tweaksConfig.shouldApplyTtmlRegionWorkaround,
        devicesThatRequireSurfaceWorkaround = tweaksConfig.devicesThatRequireSurfaceWorkaround,
        preferSoftwareDecoding = isAdvertising && tweaksConfig.preferSoftwareDecodingForAds,
    )

    // Advertising is checked first, so ad players use PlayerComponents whatever the cast and event
    // flags are. Otherwise: neither flag gives PlayerComponents3, cast only gives
    // PlayerComponents4, events only give PlayerComponents5, and both give PlayerComponents2.
    val playerRoot: PlayerRoot = when {
        isAdvertising -> PlayerComponents.factory().create(context, playerConfig, licenseKeyHolder, exoPlayerConfig)
        !isCastEnabled && !isPlaybackEventsEnabled -> PlayerComponents3.factory().create(context, playerConfig, licenseKeyHolder, exoPlayerConfig)
        isCastEnabled && !isPlaybackEventsEnabled -> PlayerComponents4.factory().create(context, playerConfig, licenseKeyHolder, exoPlayerConfig)
        !isCastEnabled && isPlaybackEventsEnabled -> PlayerComponents5.factory().create(context, playerConfig, licenseKeyHolder, exoPlayerConfig)
        else -> PlayerComponents2.factory().create(context, playerConfig, licenseKeyHolder, exoPlayerConfig)
    }

    // The graph's player must be a DefaultPlayer, or the cast throws. It receives its root before
    // being returned.
    val player = playerRoot.player as DefaultPlayer
    player.attachRoot(playerRoot)
    return player
}

/**
 * The calls other packages make as PlayerFactory.toInternalSources and PlayerFactory.readLicenseKey.
 */
internal object PlayerFactory {
    /**
     * Delegates to the top-level extensions, giving callers an object-qualified entry point.
     */
    fun toInternalSources(playlistConfig: PlaylistConfig): List<InternalSource> = playlistConfig.toInternalSources()

    fun readLicenseKey(context: Context): String? = context.readLicenseKey()
}
