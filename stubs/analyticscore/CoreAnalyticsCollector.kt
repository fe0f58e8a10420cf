// Stand-in for the analytics collector library's CoreAnalyticsCollector (package analyticscore),
// which no registry serves. It sends nothing anywhere: it records what the player hands it, so
// the player's analytics plugins can be followed and checked.
package analyticscore

import analyticsapi.AnalyticsConfig
import analyticsapi.CustomData
import analyticsapi.DefaultMetadata
import analyticsapi.SourceMetadata
import android.content.Context
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source
import java.util.UUID

class CoreAnalyticsCollector private constructor(
    val analyticsConfig: AnalyticsConfig,
    val defaultMetadata: DefaultMetadata,
) {
    /** One impression per collector. */
    val impressionId: String = UUID.randomUUID().toString()
    val userId: String = UUID.randomUUID().toString()

    /** The player the collector follows, null while detached. */
    var player: Player? = null
        private set

    /** The custom data events sent, in order. */
    val customDataEvents = mutableListOf<CustomData>()

    /** The latest custom data and metadata given for each source. */
    val customData = mutableMapOf<Source, CustomData>()
    val sourceMetadata = mutableMapOf<Source, SourceMetadata>()

    fun setPlayer(player: Player) {
        this.player = player
    }

    fun clearPlayer() {
        player = null
    }

    fun sendCustomDataEvent(customData: CustomData) {
        customDataEvents.add(customData)
    }

    fun setCustomData(source: Source, customData: CustomData) {
        this.customData[source] = customData
    }

    fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata) {
        this.sourceMetadata[source] = sourceMetadata
    }

    companion object {
        fun create(
            context: Context,
            analyticsConfig: AnalyticsConfig,
            defaultMetadata: DefaultMetadata,
        ): CoreAnalyticsCollector = CoreAnalyticsCollector(analyticsConfig, defaultMetadata)
    }
}
