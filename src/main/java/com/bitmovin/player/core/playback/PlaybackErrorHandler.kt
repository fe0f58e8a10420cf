/*
 * Listens for ExoPlayer errors from construction until dispose and routes each one by its
 * ExoPlaybackException type. Source errors, and renderer errors whose root cause is a
 * MediaCodec.CryptoException, go to the error listener of the source found from the error's
 * manifest URL. Other renderer errors and unexpected errors go to the player-level listener as
 * General. Errors that are not an ExoPlaybackException, or that have any other type, are ignored.
 */
package com.bitmovin.player.core.playback

import android.media.MediaCodec
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.diagnostics.ErrorUtils
import com.bitmovin.player.core.diagnostics.PlayerErrorListener
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper

internal class PlaybackErrorHandler(
    private val deficiencyService: PlayerErrorListener,
    private val exoPlayer: ExoPlayerWrapper,
    private val sourceProvider: SourceList,
) : Disposable {
    private var disposed = false

    private val playerListener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            // Callbacks that arrive after dispose are dropped.
            if (disposed) return
            when ((error as? ExoPlaybackException ?: return).type) {
                ExoPlaybackException.TYPE_SOURCE -> reportSourceError(error)
                // For renderer errors, the root cause decides between a DRM source error and a
                // General player error.
                ExoPlaybackException.TYPE_RENDERER -> handleCauseError(error)
                ExoPlaybackException.TYPE_UNEXPECTED -> reportRendererError(error)
            }
        }
    }

    init {
        exoPlayer.addListener(playerListener)
    }

    private fun reportRendererError(error: ExoPlaybackException) =
        deficiencyService.onErrorCode(
            PlayerErrorCode.General, error.unexpectedException, ErrorUtils.getRootCause(error.unexpectedException).message ?: "",
        )

    private fun handleCauseError(error: ExoPlaybackException) {
        ErrorUtils.getRootCause(error.rendererException).let {
            if (it is MediaCodec.CryptoException) {
                reportDrmError(error, it)
            } else {
                deficiencyService.onErrorCode(PlayerErrorCode.General, it, it.message ?: "")
            }
        }
    }

    private fun reportSourceError(error: ExoPlaybackException) {
        val rootCause = ErrorUtils.getRootCause(error)
        getSourceDeficiencyHandler(error)
            ?.onErrorCode(
                SourceErrorCode.General,
                error.sourceException, rootCause.message ?: "",
            )
    }

    private fun reportDrmError(error: ExoPlaybackException, cryptoException: MediaCodec.CryptoException) {
        // Only ERROR_KEY_EXPIRED maps to DrmKeyExpired; every other crypto error code is reported
        // as DrmGeneral.
        val errorCode: SourceErrorCode = if (cryptoException.errorCode == MediaCodec.CryptoException.ERROR_KEY_EXPIRED) {
            SourceErrorCode.DrmKeyExpired
        } else {
            SourceErrorCode.DrmGeneral
        }
        getSourceDeficiencyHandler(error)
            ?.onErrorCode(errorCode, cryptoException, cryptoException.message ?: "")
    }

    /**
     * The resolved manifest URL is passed as the lookup key. If it cannot be resolved or no source
     * matches, this returns null and the error is not reported.
     */
    private fun getSourceDeficiencyHandler(error: ExoPlaybackException): SourceEventListener? =
        ManifestUtils.resolveManifestUrl(error, exoPlayer.currentTimeline)
            ?.let(sourceProvider::getSourceById)
            ?.playbackOptions

    override fun dispose() {
        disposed = true
        exoPlayer.removeListener(playerListener)
    }
}
