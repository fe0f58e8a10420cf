/*
 * Tracks the qualities of one ExoPlayer track type, plus both the quality the user selected and
 * the one currently playing. The quality list is rebuilt whenever the selected group of that type
 * changes, either through the analytics tracks callback or on a playlist transition, and only
 * formats the player context allows become qualities. Decoder input format changes, and the format
 * read on a playlist transition, become the playing quality through applyFormat. selectQuality
 * writes track overrides into the track selector, and overrideCallback lets adaptive selection be
 * redirected to a track the subclass resolves.
 */
package com.bitmovin.player.core.playback3

import android.os.Handler
import android.util.Pair
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionArray
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.abr.CodecAwareTrackSelector
import com.bitmovin.player.core.abr.QualityAdjustingTrackSelection.TrackEvaluator
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.quality.AudioQualityMapper
import com.bitmovin.player.core.runtime.MediaUtils
import java.util.UUID

internal abstract class BaseQualitySelector<E : Quality>(
    private val trackType: Int,
    private val defaultQuality: E,
    protected val eventBus: EventEmitter2,
    protected val sourceProvider: SourceList,
    protected val trackFilter: PlayerContext,
    protected val exoPlayer: ExoPlayerWrapper,
    protected val trackSelector: CodecAwareTrackSelector,
    protected val trackSelection: ExoTrackSelection.Factory,
    private val handler: Handler,
) : Disposable {
    /**
     * Each rebuild replaces this with a new list instead of editing it; only reset clears it in
     * place.
     */
    protected var qualities: MutableList<E> = mutableListOf()
    /**
     * The user's choice. Reset puts it back to the default quality, never to null.
     */
    protected var selectedQuality: E? = null
    /**
     * Quality of the format most recently applied as playing; null after reset or when no format
     * is known.
     */
    protected var mappedQuality: E? = null
    /**
     * Last format passed to applyFormat, kept so repeated formats are skipped.
     */
    protected var currentFormat: Format? = null
    /**
     * Last selected group seen for this type; the list is rebuilt only when this changes.
     */
    protected var currentTrackGroup: TrackGroup? = null
    /**
     * Set last in dispose, and checked by the override callback and by the format and selection
     * callbacks.
     */
    private var isDisposed: Boolean = false

    /**
     * Returns -1 when the selector is disposed or disabled, or when the candidate's format id
     * matches no known quality. Otherwise resolveLabel maps that id to a target id, and a
     * different target gives its index in the same group. Example: candidate "480p" resolved to
     * "720p" at index 2 returns 2. A target that is missing from the group also gives -1.
     */
    protected open var overrideCallback: TrackEvaluator = object : TrackEvaluator {
        override fun evaluateTrack(
            trackGroup: TrackGroup,
            currentIndex: Int,
            candidateIndex: Int,
        ): Int {
            if (isDisposed) return -1

            if (!isEnabled()) return -1

            val format = trackGroup.getFormat(candidateIndex)
            if (findQualityById(format.id) == null) return -1

            // Switch to the track named by the resolved label if it differs from the candidate
            val qualityLabel = resolveLabel(format.id)
            if (qualityLabel != null && qualityLabel != format.id) {
                return indexOfFormatId(trackGroup, qualityLabel)
            }

            return -1
        }
    }

    private val playlistTransitionListener =
        EventListener<PlayerEvent.PlaylistTransition> { event ->
            onPlaylistTransition(event)
        }

    private val analyticsListener: AnalyticsListener =
        object : AnalyticsListener {
            override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, newTracks: Tracks) {
                // Takes the first selected group of this selector's type. When no group is
                // selected the group is null, which empties the list.
                val newTrackGroup = newTracks.groups.firstOrNull { it.type == trackType && it.isSelected }
                val newGroup = newTrackGroup?.mediaTrackGroup
                if (!MediaUtils.areEqualNullSafe(currentTrackGroup, newGroup)) {
                    currentTrackGroup = newGroup
                    updateQualities(newGroup)
                }
            }

            override fun onAudioInputFormatChanged(
                eventTime: AnalyticsListener.EventTime,
                format: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?,
            ) {
                // Only a selector of track type 1 reacts to audio input formats, and only before
                // dispose.
                if (trackType == 1 && !isDisposed) {
                    this@BaseQualitySelector.onInputFormatChanged(eventTime, format)
                }
            }

            override fun onVideoInputFormatChanged(
                eventTime: AnalyticsListener.EventTime,
                format: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?,
            ) {
                // Likewise, only a selector of track type 2 reacts to video input formats.
                if (trackType == 2 && !isDisposed) {
                    this@BaseQualitySelector.onInputFormatChanged(eventTime, format)
                }
            }
        }

    /**
     * reset runs before the subclass hook initialize. No listeners are attached here;
     * registerListeners does that.
     */
    init {
        reset()
        initialize()
    }

    /**
     * Also clears all state after attaching, so tracking starts from defaults.
     */
    protected open fun registerListeners() {
        exoPlayer.addAnalyticsListener(analyticsListener)

        eventBus.on(PlayerEvent.PlaylistTransition::class, playlistTransitionListener::onEvent)

        reset()
    }

    /**
     * Stores the new playing quality before subclasses are notified, so they already see
     * mappedQuality updated.
     */
    private fun onQualityChanged(
        old: E?,
        new: E?,
    ) {
        mappedQuality = new

        notifyQualityChanged(old, new)
    }

    /**
     * A null id is ignored. "auto", in any letter case, clears the overrides. Any other id must
     * name a known quality and a track whose format id equals it, otherwise nothing changes.
     */
    protected open fun selectQuality(qualityId: String?) {
        if (qualityId == null) {
            return
        }

        if (qualityId.equals(ID_AUTO, ignoreCase = true)) {
            // If the qualityId is set to "auto", reset the overrides of this track type to automatically select the best quality
            val parameters = trackSelector.getParameters()
            val parametersBuilder = parameters.buildUpon()

            // Overrides of this track type are cleared, which removes the forced track and hands
            // selection back to adaptive logic.
            parameters.overrides.values
                .asList()
                .filter { override ->
                    override.type == trackType
                }.forEach { override ->
                    parametersBuilder.clearOverride(override.mediaTrackGroup)
                }

            trackSelector.setParameters(parametersBuilder.build())

            // setCurrentQuality notifies only if the selection really changes.
            setCurrentQuality(defaultQuality)
            return
        }

        val quality = findQualityById(qualityId) ?: return
        // Selecting the already selected id again does nothing, so the override is not rewritten.
        if (selectedQuality != null && quality.id == selectedQuality?.id) return

        val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = trackSelector.getCurrentMappedTrackInfo()
        // The id is looked up as a format id across all renderers. Without mapped track info or a
        // match, the selection stays as it was.
        val track = mappedTrackInfo?.let { findTrackByLabel(it, qualityId) } ?: return

        // setOverrideForType replaces any existing override of the same track type and forces the
        // single chosen track.
        val newParameters =
            trackSelector
                .getParameters()
                .buildUpon()
                .setOverrideForType(TrackSelectionOverride(track.first, listOf(track.second)))
                .build()
        trackSelector.setParameters(newParameters)
        setCurrentQuality(quality)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(analyticsListener)
        eventBus.off(playlistTransitionListener::onEvent)

        // reset runs before the flag is set; after that, the callbacks guarded by the flag return
        // early.
        reset()

        isDisposed = true
    }

    /**
     * The selected quality returns to the default and the playing quality becomes null, so the
     * next non-null applied format counts as a change.
     */
    protected open fun reset() {
        currentFormat = null
        currentTrackGroup = null
        selectedQuality = defaultQuality
        mappedQuality = null
        qualities.clear()
    }

    /**
     * Hook for subclasses, called once from init after reset. Because it runs from the superclass
     * constructor, subclass property initializers have not run yet.
     */
    protected open fun initialize() {
    }

    /**
     * Notifies with the old value only when the new selection differs from the previous one.
     */
    private fun setCurrentQuality(quality: E) {
        if (MediaUtils.areEqualNullSafe(selectedQuality, quality)) {
            return
        }

        val old = selectedQuality
        selectedQuality = quality

        notifySelectedQualityChanged(old, quality)
    }

    /**
     * Rebuilds the list only when the group of the supported selection differs from the last one
     * seen.
     */
    private fun onTrackSelectionsChanged(trackSelections: TrackSelectionArray) {
        if (isDisposed) return
        val activeGroup: TrackGroup? = findSupportedTrackSelection(trackSelections)?.getTrackGroup()
        if (!MediaUtils.areEqualNullSafe(currentTrackGroup, activeGroup)) {
            currentTrackGroup = activeGroup
            updateQualities(activeGroup)
        }
    }

    /**
     * Returns the first non-null selection whose selected format has a MIME type the subclass
     * supports, or null.
     */
    private fun findSupportedTrackSelection(trackSelections: TrackSelectionArray): TrackSelection? {
        for (i in 0 until trackSelections.length) {
            val sel = trackSelections.get(i) as ExoTrackSelection?
            val fmt = sel?.getSelectedFormat()
            if (sel != null && fmt != null && isSupportedMimeType(fmt.sampleMimeType)) {
                return sel
            }
        }
        return null
    }

    /**
     * A null group empties the list. Missing mapped track info leaves the previous list untouched.
     */
    protected open fun updateQualities(trackGroup: TrackGroup?) {
        val resolved = mutableListOf<E>()
        if (trackGroup == null) {
            qualities = resolved
            return
        }
        val info = trackSelector.getCurrentMappedTrackInfo() ?: return
        for (i in 0 until trackGroup.length) {
            val format = trackGroup.getFormat(i)
            when {
                // Only formats for which isTrackAllowed is true become qualities; disallowed ones go
                // to onTrackFormatChanged instead.
                !isTrackAllowed(trackFilter, info, trackGroup, i) ->
                    onTrackFormatChanged(sourceProvider.getActiveSource(), format)
                else -> resolved.add(createQualityFromFormat(format))
            }
        }
        qualities = resolved
    }

    /**
     * Compares ids with ==, so a null id matches a quality whose id is null.
     */
    protected open fun findQualityById(id: String?): E? = qualities.firstOrNull { it.id == id }

    /**
     * Used both when rebuilding the list and when applying the playing format, so both paths
     * produce the same mapped label.
     */
    protected open fun createQualityFromFormat(format: Format): E {
        val quality = createQuality(format)
        val source = sourceProvider.getActiveSource()
        val label = AudioQualityMapper.mapLabel(source?.config, quality)
        // The mapped copy is made only when the configured label differs, otherwise the created
        // quality is returned as is. The mapped label is null only when the quality has none, so
        // a differing label is never null.
        return if (MediaUtils.areEqualNullSafe(label, quality.label)) quality else copyWithLabel(quality, label!!)
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        val newTrackSelections = exoPlayer.currentTrackSelections
        val currentTrackSelection = findSupportedTrackSelection(newTrackSelections)

        // Nothing happens when no current selection has a supported MIME type.
        if (currentTrackSelection == null) {
            return
        }

        onTrackSelectionsChanged(newTrackSelections)

        // The playing format is read now, before posting, and applied later on the handler's
        // thread.
        val currentFormat = getPlayingFormat()

        handler.post {
            scheduleApplyFormat(currentFormat)
        }
    }

    private fun scheduleApplyFormat(format: Format?) = applyFormat(format)

    /**
     * A null format gives a null playing quality. The old mapped quality is captured before
     * currentFormat and mappedQuality change.
     */
    protected open fun applyFormat(format: Format?) {
        // If the format hasn't changed, we don't need to do anything
        if (MediaUtils.areEqualNullSafe(format, currentFormat)) {
            return
        }

        val quality = format?.let { createQualityFromFormat(it) }
        val oldMappedQuality = mappedQuality
        currentFormat = format
        onQualityChanged(oldMappedQuality, quality)
    }

    private fun onInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
    ) {
        // Drops formats whose event belongs to a window other than the one currently playing.
        if (eventTime.currentWindowIndex != eventTime.windowIndex) return

        applyFormat(format)
    }

    /**
     * Called with the old and new playing quality after mappedQuality is updated; either one may
     * be null.
     */
    protected abstract fun notifyQualityChanged(
        old: E?,
        new: E?,
    )

    /**
     * Called only when the selected quality changes; the new value is never null.
     */
    protected abstract fun notifySelectedQualityChanged(
        old: E?,
        new: E?,
    )

    /**
     * When false, overrideCallback returns -1 for every candidate.
     */
    protected abstract fun isEnabled(): Boolean

    /**
     * Read on a playlist transition to set the playing quality.
     */
    protected abstract fun getPlayingFormat(): Format?

    protected abstract fun onTrackFormatChanged(
        source: InternalSource?,
        format: Format,
    )

    /**
     * Decides which track selection this selector follows.
     */
    protected abstract fun isSupportedMimeType(mimeType: String?): Boolean

    /**
     * Maps a candidate's format id to the format id overrideCallback should switch to. Null or the
     * same id means no switch.
     */
    protected abstract fun resolveLabel(qualityLabel: String?): String?

    protected abstract fun createQuality(format: Format): E

    protected abstract fun copyWithLabel(
        quality: E,
        label: String,
    ): E

    companion object {
        /**
         * Compared without regard to letter case in selectQuality.
         */
        protected const val ID_AUTO = "auto"

        /**
         * Returns a new random UUID string on each call.
         */
        protected fun generateId(): String = UUID.randomUUID().toString()

        /**
         * Scans renderers, then their groups, in index order. Returns the first group that holds a
         * format whose id equals label, together with that format's index, or null if none does.
         */
        fun findTrackByLabel(
            mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
            label: String,
        ): Pair<TrackGroup, Int>? {
            val trackRendererCount = mappedTrackInfo.getRendererCount()
            for (rendererIndex in 0 until trackRendererCount) {
                // Skip if there are no tracks (no track groups)
                val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex) ?: continue

                // Iterate over every track group for this renderer
                for (trackGroupIndex in 0 until trackGroups.length) {
                    val trackGroup = trackGroups.get(trackGroupIndex)

                    // iterate over every track for this track group
                    val track = indexOfFormatId(trackGroup, label)
                    if (track >= 0) {
                        return Pair(trackGroup, track)
                    }
                }
            }

            return null
        }

        /**
         * Returns the first index whose format id is non-null and equals qualityLabel, or -1. A
         * null label therefore always gives -1.
         */
        protected fun indexOfFormatId(
            trackGroup: TrackGroup,
            qualityLabel: String?,
        ): Int {
            // Check that the requested quality level exists
            for (trackIndex in 0 until trackGroup.length) {
                val formatId = trackGroup.getFormat(trackIndex).id
                if (formatId != null && formatId == qualityLabel) {
                    return trackIndex
                }
            }

            return -1
        }
    }
}
