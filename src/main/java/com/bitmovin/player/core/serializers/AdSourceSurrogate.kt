/*
 * Serializable holder for one url string, written under a fixed serial name; equality and hash
 * code depend on the url alone, so two instances with the same url compare equal and hash alike.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.AdItemPropertyUrl")
internal class AdSourceSurrogate(val url: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdSourceSurrogate) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "AdItemPropertyUrl(url=$url)"
    }
}
