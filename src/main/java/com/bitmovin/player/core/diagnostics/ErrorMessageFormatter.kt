/*
 * Builds error-event text: the code is matched against six offline codes for a fixed sentence, and
 * the non-empty detail strings are appended after it, separated by spaces.
 */
package com.bitmovin.player.core.diagnostics

import android.content.Context
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.OfflineErrorCode

/**
 * The message of an error event: a description of the code followed by the details given.
 */
internal object ErrorMessageFormatter {
    @JvmStatic
    fun format(context: Context, code: ErrorCode, vararg details: String): String {
        // Any other code falls back to "Error " plus the code's string form.
        val description = when (code) {
            OfflineErrorCode.General -> "An offline error occurred."
            OfflineErrorCode.FileAccessDenied -> "The offline files could not be accessed."
            OfflineErrorCode.InsufficientStorage -> "There is not enough storage for the download."
            OfflineErrorCode.DownloadFailed -> "The download failed."
            OfflineErrorCode.DrmGeneral -> "The offline DRM license could not be handled."
            OfflineErrorCode.DrmUnsupported -> "The DRM scheme of the content is not supported."
            else -> "Error $code."
        }
        // With DownloadFailed and details ("", "timeout") the result is "The download failed.
        // timeout"; with no non-empty details the description stands alone, with no trailing
        // space.
        val detail = details.filter { it.isNotEmpty() }.joinToString(" ")
        return if (detail.isEmpty()) description else "$description $detail"
    }
}
