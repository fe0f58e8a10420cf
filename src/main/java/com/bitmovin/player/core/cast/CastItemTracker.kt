/*
 * Tracks which cast queue item is current and attaches the matching session once the mapper is
 * ready. attachClient reads the current item id from the client's media status. The observable
 * property attaches at once when the id changes and the mapper is ready. Otherwise it marks a
 * pending load, which onMappingChanged completes when the mapper later reports readiness.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.core.playback.InternalSource
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlin.properties.Delegates

internal class CastItemTracker(
    private val castSourcesMapper: CastSessionHandle,
    private val castSourcesManager: SessionAttachable,
) : CastMediaListener {

    private var mediaLoadPending = false
    private var lastItemIndex = -1
    private var currentItemId by Delegates.observable<Int?>(null) { _, oldValue, newValue ->
        val isReady = castSourcesMapper.isReady()

        if (oldValue != newValue && isReady) {
            mediaLoadPending = false
            castSourcesManager.attach(
                castSourcesMapper.getSession(newValue ?: -1),
            )
        } else {
            // When the mapper is not ready, the attach is deferred to onMappingChanged; with a
            // ready mapper and an unchanged id, the flag is just cleared.
            mediaLoadPending = !isReady
        }
    }

    init {
        castSourcesMapper.addListener(this::onMappingChanged)
    }

    fun getCurrentItem(): InternalSource {
        return castSourcesMapper.getSession(currentItemId ?: -1)
    }

    fun onMappingChanged() {
        if (castSourcesMapper.isReady() && mediaLoadPending) {
            mediaLoadPending = false
            castSourcesManager.attach(getCurrentItem())
        }
    }

    override fun reset() {
        mediaLoadPending = false
        currentItemId = null
        lastItemIndex = -1
    }

    override fun attachClient(client: RemoteMediaClient?) {
        val mediaInfo: MediaStatus? = client?.mediaStatus
        currentItemId = mediaInfo?.currentItemId
    }
}
