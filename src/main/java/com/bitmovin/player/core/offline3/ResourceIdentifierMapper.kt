/*
 * Adapts a ResourceIdentifierCallback into a function from DataSpec to identifier, passing the
 * spec's key, or its URI string when the key is null.
 */
package com.bitmovin.player.core.offline3

import androidx.media3.datasource.DataSpec
import com.bitmovin.player.api.offline.ResourceIdentifierCallback

internal object ResourceIdentifierMapper {
    fun createResolver(callback: ResourceIdentifierCallback): (DataSpec) -> String =
        { dataSpec: DataSpec ->
            val uri = dataSpec.key ?: dataSpec.uri.toString()
            callback.resolveIdentifier(uri)
        }
}
