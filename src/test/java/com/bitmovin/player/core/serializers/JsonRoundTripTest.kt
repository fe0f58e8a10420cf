/*
 * Round-trips a source config through SourceConfigSerializer, and a video quality change event
 * through the polymorphic Event serializer, using the shared JSON modules. The config is compared
 * field by field, and the event as a whole, so the event check depends on its equals covering both
 * qualities.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.json.playerEventJsonModule
import com.bitmovin.player.core.json.sourceConfigJsonModule
import kotlinx.serialization.PolymorphicSerializer
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonRoundTripTest {

    @Test
    fun sourceConfigAndQualityEventSurviveTheJsonModules() {
        // Sets the title, poster, a subtitle track, Widevine headers, codec priority, a start
        // offset and metadata, so each of these fields must be written and read back.
        val config = SourceConfig(
            url = "https://example.org/talk.mpd",
            type = SourceType.Dash,
            title = "Talk",
            posterSource = "https://example.org/poster.jpg",
            isPosterPersistent = true,
            subtitleTracks = listOf(SubtitleTrack(url = "https://example.org/de.vtt", label = "Deutsch", id = "de", language = "de")),
            drmConfig = WidevineConfig("https://example.org/license").apply { httpHeaders = mutableMapOf("token" to "t1") },
            videoCodecPriority = listOf("avc"),
            options = SourceOptions(startOffset = 12.5),
            metadata = mapOf("room" to "A1"),
        )
        val json = sourceConfigJsonModule
        // Encodes and decodes with the same module, so only the round trip is checked, not the
        // exact JSON text.
        val decoded = json.decodeFromString(SourceConfigSerializer, json.encodeToString(SourceConfigSerializer, config))

        // Compared as lists so one failure message shows all five values.
        assertEquals(listOf(config.url, config.type, config.title, config.posterSource, config.isPosterPersistent),
            listOf(decoded.url, decoded.type, decoded.title, decoded.posterSource, decoded.isPosterPersistent))
        assertEquals(config.subtitleTracks, decoded.subtitleTracks)
        // The DRM config is checked only by its license URL and headers.
        assertEquals("https://example.org/license", decoded.drmConfig?.licenseUrl)
        assertEquals(mapOf("token" to "t1"), decoded.drmConfig?.httpHeaders)
        assertEquals(listOf("avc"), decoded.videoCodecPriority)
        assertEquals(config.options, decoded.options)
        assertEquals(config.metadata, decoded.metadata)

        // The second quality leaves two fields null, so the round trip must keep nulls as well as
        // values.
        val event: Event = SourceEvent.VideoQualityChanged(
            VideoQuality("low", "360p", 800_000, "avc1", 25f, 640, 360),
            VideoQuality("high", null, 3_000_000, null, 50f, 1920, 1080),
        )
        // A PolymorphicSerializer over Event can encode this only if the module registers
        // SourceEvent.VideoQualityChanged as a subclass of Event. Otherwise kotlinx.serialization
        // throws.
        val text = playerEventJsonModule.encodeToString(PolymorphicSerializer(Event::class), event)
        assertEquals(event, playerEventJsonModule.decodeFromString(PolymorphicSerializer(Event::class), text))
    }
}
