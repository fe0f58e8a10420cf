/*
 * Holds the six ImaAdBreakConfig properties as a serializable data class, so an ad break config
 * can be written and read by kotlinx.serialization under a fixed serial name. Ad tags are
 * @Contextual, so their serializer must be registered in the SerializersModule in use. equals,
 * hashCode and toString are written out by hand so that the fallbackTags array is hashed and
 * printed by its contents.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is a fixed string, so it does not change if this class is moved or renamed.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DefaultImaAdBreakConfigSurrogate")
internal data class DefaultImaAdBreakConfigSurrogate constructor(
    override val replaceContentDuration: Double?,

    override val id: String,

    override val fallbackTags: Array<@Contextual AdTag>,

    override val position: String,

    override val skippableAfter: Double?,

    override val tag: @Contextual AdTag,

) : ImaAdBreakConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultImaAdBreakConfigSurrogate) return false

        if (replaceContentDuration != other.replaceContentDuration) return false
        if (id != other.id) return false
        if (fallbackTags != other.fallbackTags) return false
        if (position != other.position) return false
        if (skippableAfter != other.skippableAfter) return false
        if (tag != other.tag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = replaceContentDuration?.hashCode() ?: 0
        result = 31 * result + id.hashCode()
        // contentHashCode makes arrays with equal contents hash alike; for example, two separate
        // arrays holding the same tags give the same value.
        result = 31 * result + fallbackTags.contentHashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + (skippableAfter?.hashCode() ?: 0)
        result = 31 * result + tag.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultImaAdBreakConfigSurrogate(" +
            "replaceContentDuration=$replaceContentDuration, " +
            "id=$id, " +
            "fallbackTags=${fallbackTags.contentToString()}, " +
            "position=$position, " +
            "skippableAfter=$skippableAfter, " +
            "tag=$tag" +
            ")"
    }

}
