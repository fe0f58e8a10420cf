package com.bitmovin.player.offline

import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig

/**
 * A source stored for offline use: its [sourceConfig], kept under [rootFolder] in a folder named
 * after [contentID].
 */
class OfflineContent(
    val sourceConfig: SourceConfig,
    val rootFolder: String,
    val contentID: String,
    val resourceIdentifierCallback: ResourceIdentifierCallback? = null,
) {
    /**
     * Takes the same content in rootFolder, contentID, sourceConfig order.
     * resourceIdentifierCallback stays null.
     */
    constructor(rootFolder: String, contentID: String, sourceConfig: SourceConfig) :
        this(sourceConfig, rootFolder, contentID)

    /**
     * resourceIdentifierCallback is left out, so contents that differ only in their callback are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineContent) return false
        return sourceConfig == other.sourceConfig && rootFolder == other.rootFolder && contentID == other.contentID
    }

    /**
     * The hash is built from the same three fields as equals, keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = sourceConfig.hashCode()
        result = 31 * result + rootFolder.hashCode()
        result = 31 * result + contentID.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun create(
            contentID: String,
            rootFolder: String,
            sourceConfig: SourceConfig,
            resourceIdentifierCallback: ResourceIdentifierCallback?,
        ): OfflineContent = OfflineContent(sourceConfig, rootFolder, contentID, resourceIdentifierCallback)
    }
}
