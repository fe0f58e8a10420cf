package com.bitmovin.player.api.offline

import android.os.Parcelable

/**
 * Maps the uri (or cache key) of a downloaded resource to the identifier it is stored under.
 * It is Parcelable because it is stored with its offline content and restored with it.
 */
interface ResourceIdentifierCallback : Parcelable {
    /**
     * Called with a uri or cache key; the result names the stored resource.
     */
    fun resolveIdentifier(uri: String): String
}
