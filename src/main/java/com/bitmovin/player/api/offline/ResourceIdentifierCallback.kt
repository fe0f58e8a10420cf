package com.bitmovin.player.api.offline

/** Maps the uri (or cache key) of a downloaded resource to the identifier it is stored under. */
fun interface ResourceIdentifierCallback {
    fun resolveIdentifier(uri: String): String
}
