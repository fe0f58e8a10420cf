/*
 * Builds the Cast MediaInfo for one source and decides whether an item already on the receiver
 * belongs to that source, either by its content id or by its custom data. The checks and the
 * builder derive their values from the same two configs, so an item built here passes hasCastId
 * and matchesCustomData for the same source.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.GoogleCastMediaInfoConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.runtime.mimeType
import com.google.android.gms.cast.MediaInfo
import kotlinx.serialization.json.Json
import org.json.JSONObject

internal class MediaInfoPredicate(
    private val sourceConfig: SourceConfig,
    private val remoteControlConfig: RemoteControlConfig,
) {
    fun hasCastId(id: String): Boolean {
        // This is the same value buildMediaInfo passes to MediaInfo.Builder as the item's content
        // id.
        return sourceConfig.toContentUrl() == id
    }

    /**
     * Compares the custom data of an item already on the receiver with the custom data this source
     * would be sent with, value by value, so key order does not matter.
     */
    fun matchesCustomData(customData: JSONObject?): Boolean {
        // If neither side has custom data, both sides are null and compare equal; if only one side
        // has it, the result is false.
        val expected = sourceConfig.toCustomData(remoteControlConfig).toJson()
        return expected?.toString()?.let(Json::parseToJsonElement) ==
            customData?.toString()?.let(Json::parseToJsonElement)
    }

    fun buildMediaInfo(): MediaInfo {
        // Falls back to a default config when no onConfigureMediaInfo callback is set or the
        // callback returns null.
        val googleCastMediaInfoConfig =
            remoteControlConfig.onConfigureMediaInfo?.onConfigure(sourceConfig)
                ?: GoogleCastMediaInfoConfig()
        val mediaMetadata =
            sourceConfig.toMediaInfo(googleCastMediaInfoConfig.mediaType)

        val mediaInfoBuilder =
            MediaInfo.Builder(sourceConfig.toContentUrl()).apply {
                setContentUrl(sourceConfig.url)
                setStreamType(MediaInfo.STREAM_TYPE_NONE)
                setContentType(sourceConfig.mimeType)
                setMetadata(mediaMetadata)
                // Custom data is set only when it is non-null, which is what lets
                // matchesCustomData treat a null on both sides as a match.
                sourceConfig.toCustomData(remoteControlConfig).toJson()?.let {
                    setCustomData(it)
                }
                setMediaTracks(sourceConfig.subtitleTracks.toMediaTracks())
            }

        return mediaInfoBuilder.build()
    }
}
