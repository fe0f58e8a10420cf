package com.bitmovin.player.core.dash2

import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import androidx.media3.exoplayer.dash.manifest.BaseUrl

/**
 * Resolves a base URL for a manifest by using the media3's [BaseUrlExclusionList] to select the best URL.
 * This class acts a layer between the rest of the system and media3 to select the best base URL as an abstract
 * component.
 */
internal class BaseUrlResolver(private val baseUrlExclusionList: BaseUrlExclusionList) : ManifestUrlResolver {
    /**
     * Throws NoSuchElementException when the list is empty, because first() is reached when the
     * exclusion list returns null. Otherwise the first listed URL is used even if it is currently
     * excluded.
     */
    override fun selectBaseUrl(urls: List<BaseUrl>): String {
        // Falls back to the first URL when the exclusion list selects none
        return baseUrlExclusionList.selectBaseUrl(urls)?.url ?: urls.first().url
    }
}
