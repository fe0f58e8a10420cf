/*
 * Watches the IMA ad events of a scheduled ad item and records on that item whether its ad break
 * loaded or failed to fetch. Each startMonitoring call launches a collector in a main scope owned
 * by this monitor. A ready event turns the event's ad data into a break, a fetch error logs, emits
 * a player warning and marks the item played, and other events are ignored. dispose cancels that
 * scope and every collector in it.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads2.DefaultImaAdBreak
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.ima.LoggerProvider.logger
import com.google.ads.interactivemedia.v3.api.AdEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.UUID

internal class ImaAdBreakMonitor(
    scopeProvider: ScopeProvider,
    private val eventEmitter: EventEmitter2,
    private val imaAdEventRelayProvider: AdEventRelayProvider,
) : AdBreakMonitor {
    private val scope = scopeProvider.createMainScope("ImaAdBreakMonitor")

    override fun dispose() {
        scope.cancel()
    }

    override fun startMonitoring(scheduledAdItem: ScheduledAdItem) {
        // Each call starts its own collector, so monitoring one item twice handles each event
        // twice.
        scope.launch {
            imaAdEventRelayProvider
                .getSession(scheduledAdItem.adItem)
                .adEventFlow
                .collect { adEvent ->
                    when (adEvent.type) {
                        AdEvent.AdEventType.AD_BREAK_READY -> {
                            scheduledAdItem.adBreak = parseAdBreak(adEvent.adData, scheduledAdItem.customDuration)
                            scheduledAdItem.isLoaded = true
                        }
                        AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                            val message = "An ad break fetch error occurred. The ad break will not play back any ads."
                            logger.warn(message)
                            eventEmitter.emit(
                                PlayerEvent.Warning(
                                    code = PlayerWarningCode.AdBreakFetchingFailed,
                                    message = message,
                                ),
                            )
                            scheduledAdItem.isPlayed = true
                        }
                        else -> {
                            // Other events are ignored.
                        }
                    }
                }
        }
    }

    private fun parseAdBreak(adData: Map<String, String?>, customDuration: Double?): DefaultImaAdBreak {
        // A missing key or an unparsable value both give 0.0, which is labelled as a preroll
        // below; an unparsable value such as "abc" also emits an AdvertisingGeneral warning.
        var position = adData["adBreakTime"]?.let {
            try {
                it.toDouble()
            } catch (e: NumberFormatException) {
                val message = "Couldn't convert adBreakTime string to double. Value: $it"
                eventEmitter.emit(
                    PlayerEvent.Warning(
                        code = PlayerWarningCode.AdvertisingGeneral,
                        message = message,
                    ),
                )
                logger.warn(message)
                0.0
            }
        } ?: 0.0

        // -1.0 becomes "post", scheduled at the custom duration or at Double.MIN_VALUE if there is
        // none; 0.0 becomes "pre"; other times, e.g. 30.5, are formatted as "30.500000", with
        // Locale.ROOT keeping the dot as separator.
        val positionString = when (position) {
            -1.0 -> {
                position = customDuration ?: Double.MIN_VALUE
                "post"
            }
            0.0 -> {
                "pre"
            }
            else -> {
                String.format(Locale.ROOT, "%f", position)
            }
        }

        // A new random id is drawn on every parse, so parsing the same ad data twice gives two
        // different ids.
        return DefaultImaAdBreak(
            id = UUID.randomUUID().toString(),
            scheduleTime = position,
            position = positionString,
            tag = AdTag(
                url = "",
                type = AdTagType.Vast,
            ),
        )
    }
}
