/*
 * Round-trips offline content through serializeContent and deserialize. It expects the content ID,
 * root folder, source URL, type, title, Widevine license URL and resource identifier callback to
 * come back. The callback is a Parcelable whose only state is its prefix, written by writeToParcel
 * and rebuilt by CREATOR, so the last check shows that this state survived and not just the type.
 */
package com.bitmovin.player.core.offline5

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.offline3.serializeContent
import com.bitmovin.player.offline.OfflineContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class PrefixingIdentifierCallback(private val prefix: String) : ResourceIdentifierCallback {
    /**
     * Keeps only the text after the last slash, so the prefix talk- and a URI ending in
     * /v/seg1.m4s give talk-seg1.m4s.
     */
    override fun resolveIdentifier(uri: String): String = prefix + uri.substringAfterLast('/')
    override fun describeContents(): Int = 0
    /**
     * Writes exactly one string. createFromParcel must read back the same single value in the same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(prefix)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrefixingIdentifierCallback> {
            // The !! throws if the parcel holds no string where the prefix was written.
            override fun createFromParcel(source: Parcel) = PrefixingIdentifierCallback(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<PrefixingIdentifierCallback>(size)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineContentStoreTest {

    @Test
    fun storedContentComesBackWithItsDrmConfigAndIdentifierCallback() {
        val sourceConfig = SourceConfig("https://example.org/talk.mpd", SourceType.Dash, title = "Talk").apply {
            drmConfig = WidevineConfig("https://example.org/license")
        }
        val content = OfflineContent(sourceConfig, "/data/offline", "talk", PrefixingIdentifierCallback("talk-"))

        // Serializes and deserializes in one chain, so only the round trip is checked and not the
        // stored format.
        val restored = content.serializeContent().deserialize()

        // Compared as lists, so a single failure message shows both values.
        assertEquals(listOf("talk", "/data/offline"), listOf(restored.contentID, restored.rootFolder))
        assertEquals(listOf(sourceConfig.url, sourceConfig.type, sourceConfig.title),
            listOf(restored.sourceConfig.url, restored.sourceConfig.type, restored.sourceConfig.title))
        assertEquals("https://example.org/license", (restored.sourceConfig.drmConfig as WidevineConfig).licenseUrl)
        // Only a restored callback carrying the prefix talk- can produce this value.
        assertEquals("talk-seg1.m4s", restored.resourceIdentifierCallback?.resolveIdentifier("https://example.org/v/seg1.m4s"))
    }
}
