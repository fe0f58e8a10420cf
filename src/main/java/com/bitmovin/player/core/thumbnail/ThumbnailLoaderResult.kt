/*
 * Represents the outcome of a thumbnail load as either the raw bytes or a source warning.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.event.SourceEvent

internal sealed class ThumbnailLoaderResult {
    internal data class Success(val data: ByteArray) : ThumbnailLoaderResult() {
        /**
         * Equality and hashing compare the array contents, because a data class would otherwise
         * compare a ByteArray by reference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Success

            return data.contentEquals(other.data)
        }

        override fun hashCode(): Int {
            return data.contentHashCode()
        }
    }

    internal data class Failure(val warning: SourceEvent.Warning) : ThumbnailLoaderResult()
}
