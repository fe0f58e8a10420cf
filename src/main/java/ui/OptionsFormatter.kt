package ui

import com.bitmovin.player.api.offline.options.AudioOfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.TextOfflineOptionEntry
import com.bitmovin.player.api.offline.options.VideoOfflineOptionEntry

/**
 * Turns an item's option entries into the rows of the options dialog, in the same order.
 */
object OptionsFormatter {

    /**
     * One label per entry: its kind, the video size or the language, and the bitrate.
     */
    fun labels(options: List<OfflineOptionEntry>): Array<CharSequence> =
        options.map { label(it) }.toTypedArray()

    /**
     * An entry is checked when its pending action is Download, or, with no action set, when its
     * content is stored or on its way.
     */
    fun checked(options: List<OfflineOptionEntry>): BooleanArray =
        options.map { entry ->
            when (entry.action) {
                // The when is an expression, so it must cover every action and null; a new action
                // fails to compile until it is placed here.
                OfflineOptionEntryAction.Download -> true
                OfflineOptionEntryAction.Delete -> false
                null -> entry.state == OfflineOptionEntryState.Downloaded ||
                    entry.state == OfflineOptionEntryState.Downloading
            }
        }.toBooleanArray()

    private fun label(entry: OfflineOptionEntry): String {
        // Integer division truncates: 2_499_999 gives 2499 kbps.
        val kbps = "${entry.bitrate / 1000} kbps"
        // Subtitles show no bitrate; a missing language shows as "-", and an entry of another kind
        // shows its id, or the bitrate when id is null.
        return when (entry) {
            is VideoOfflineOptionEntry -> "Video ${entry.width}x${entry.height}, $kbps"
            is AudioOfflineOptionEntry -> "Audio ${entry.language ?: "-"}, $kbps"
            is TextOfflineOptionEntry -> "Subtitles ${entry.language ?: "-"}"
            else -> entry.id ?: kbps
        }
    }
}
