/*
 * Parses a two-cue WebVTT thumbnail track from an in-memory loader and looks thumbnails up by time
 * in the timeline store. Each cue names a 160x90 region of one sprite image, and the sprite's
 * relative name is resolved against the track URL. The listener only collects warnings, and these
 * must stay empty.
 */
package com.bitmovin.player.core.thumbnail

import android.app.Application
import androidx.media3.extractor.text.webvtt.WebvttParser
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.runtime.Resolution
import com.bitmovin.player.core.thumbnail2.WebVttThumbnailParser
import com.bitmovin.player.core.thumbnail2.WebVttThumbnailTrackParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebVttThumbnailTrackTest {

    @Test
    fun spriteCuesOfALoadedTrackAreFoundByPosition() = runBlocking {
        // The cues cover 0 to 5 s and 5 to 10 s. Both point into one sprite, the second starting
        // at x 160.
        val vtt = "WEBVTT\n\n00:00.000 --> 00:05.000\nsprite.jpg#xywh=0,0,160,90\n\n" +
            "00:05.000 --> 00:10.000\nsprite.jpg#xywh=160,0,160,90\n"
        val warnings = mutableListOf<SourceEvent.Warning>()
        val listener = object : SourceEventListener {
            // Error and warning codes are ignored. Only warning events are collected.
            override fun onErrorCode(sourceErrorCode: SourceErrorCode, obj: Any?, vararg strArr: String) = Unit
            override fun onWarningCode(sourceWarningCode: SourceWarningCode, vararg strArr: String) = Unit
            override fun onWarningEvent(warning: SourceEvent.Warning) {
                warnings += warning
            }
        }
        // Returns the same bytes for any URL, so no network is used.
        val loader = object : ThumbnailStreamSource {
            override suspend fun load(url: String) = ThumbnailLoaderResult.Success(vtt.toByteArray())
        }
        val parser = WebVttThumbnailTrackParser(loader, WebVttThumbnailParser(WebvttParser()), listener)
        val store = DefaultThumbnailTimelineStore()
        // Before any track has loaded there is no thumbnail.
        assertNull(store.getThumbnail(6.0, Resolution(160, 90)))

        // The track URL's directory is the base for the relative sprite name, which is why the URI
        // below lands in the thumbs folder.
        store.addTracks(parser.parse(ThumbnailPlaylist.WebVtt("https://cdn.example/thumbs/track.vtt")))

        // 6.0 s falls inside the second cue, which runs from 5 to 10 s.
        val second = store.getThumbnail(6.0, Resolution(160, 90))!!
        assertEquals(5.0, second.start, 0.0)
        assertEquals(160, second.x)
        assertEquals(90, second.height)
        assertEquals("https://cdn.example/thumbs/sprite.jpg", second.uri.toString())
        // On a shared boundary the earlier thumbnail wins.
        assertEquals(0, store.getThumbnail(5.0, Resolution(160, 90))!!.x)
        // A well-formed track is expected to raise no warnings.
        assertTrue(warnings.isEmpty())
    }
}
