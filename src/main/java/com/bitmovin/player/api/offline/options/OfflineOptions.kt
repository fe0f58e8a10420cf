package com.bitmovin.player.api.offline.options

/** The download state of one offline option. */
enum class OfflineOptionEntryState {
    Downloaded,
    Downloading,
    Suspended,
    NotDownloaded,
    Deleting,
    Failed,
}

/** What to do with an offline option on the next process call. */
enum class OfflineOptionEntryAction {
    /**
     * Takes effect only when the options are handed to process.
     */
    Download,
    Delete,
}

/** One track, quality or thumbnail set of a source that can be downloaded. */
interface OfflineOptionEntry {
    val id: String?
    val bitrate: Int
    val mimeType: String?
    val codecs: String?
    val language: String?
    val state: OfflineOptionEntryState

    /** The action to take, checked against [state]; null takes none. */
    var action: OfflineOptionEntryAction?
}

interface VideoOfflineOptionEntry : OfflineOptionEntry {
    val width: Int
    val height: Int
    val frameRate: Float
}

interface AudioOfflineOptionEntry : OfflineOptionEntry {
    val channelCount: Int
    val sampleRate: Int
}

interface TextOfflineOptionEntry : OfflineOptionEntry

interface ThumbnailOfflineOptionEntry : OfflineOptionEntry

/** All offline options of a source. */
interface OfflineContentOptions {
    val videoOptions: List<VideoOfflineOptionEntry>
    val audioOptions: List<AudioOfflineOptionEntry>
    val textOptions: List<TextOfflineOptionEntry>
    /**
     * A single entry, not a list, matching the single thumbnailTrack a SourceConfig holds.
     */
    val thumbnailOption: ThumbnailOfflineOptionEntry?
}
