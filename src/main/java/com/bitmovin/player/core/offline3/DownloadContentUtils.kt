package com.bitmovin.player.core.offline3

import com.bitmovin.player.offline.OfflineContent
import java.io.File

/**
 * Where the files of one [OfflineContent] live: everything sits in the folder named after its
 * content id under its root folder.
 */
internal object DownloadContentUtils {
    /**
     * Every other path of the content sits under this folder, so deleting it removes all of the
     * content's files.
     */
    @JvmStatic
    fun getContentFolder(content: OfflineContent): File = File(content.rootFolder, content.contentID)

    /** The media cache the downloads write to and offline playback reads from. */
    @JvmStatic
    fun getCacheDirectory(content: OfflineContent): File = File(getContentFolder(content), "data")

    /**
     * The same folder as the cache directory, "data".
     */
    @JvmStatic
    fun getContentDirectory(content: OfflineContent): File = getCacheDirectory(content)

    @JvmStatic
    fun getTempDirectory(content: OfflineContent): File = File(getContentFolder(content), "temp")

    /**
     * A file named "index" directly in the content folder.
     */
    @JvmStatic
    fun getIndexFile(content: OfflineContent): File = File(getContentFolder(content), "index")

    /** The download index database of the content. */
    @JvmStatic
    fun getDownloadPath(content: OfflineContent): String = File(getContentFolder(content), "downloads.db").absolutePath

    @JvmStatic
    fun getLicenseDirectory(content: OfflineContent): File = File(getContentFolder(content), "license")

    /**
     * The offline DRM license file, "drm.license" in the content's "license" folder.
     */
    @JvmStatic
    fun getLicenseFile(content: OfflineContent): File = File(getLicenseDirectory(content), "drm.license")

    /** The stored offline DRM license (key set id); the same file the license task writes. */
    @JvmStatic
    fun getDrmLicenseFile(content: OfflineContent): File = getLicenseFile(content)

    /** The record of the downloaded tracks. */
    @JvmStatic
    fun getTrackStateLocation(content: OfflineContent): File = File(getContentFolder(content), "track_states")

    /**
     * The same file as the track-state location, "track_states".
     */
    @JvmStatic
    fun getDatabase(content: OfflineContent): File = getTrackStateLocation(content)

    /**
     * The absolute path of the content folder. Two contents share it only when both root folder
     * and content id match.
     */
    @JvmStatic
    fun getUniqueIdentifier(content: OfflineContent): String = getContentFolder(content).absolutePath
}
