/*
 * Extends media3's DefaultTrackSelector with per-source state: codec priority lists keyed by
 * source id, audio and video evaluators, an optional ParametersAdjuster, and a listener for tracks
 * that cannot adapt. The public constructor wraps the selection factory in PeriodRecordingFactory,
 * which records the period and timeline of each creation. It also registers the selector with a
 * QualityAdjustingTrackSelectionFactory, so new selections pick up the current evaluators.
 * refreshTracks uses the recorded period to apply adjusted parameters, or else invalidates.
 * baseParameters keeps the caller's parameters so that each adjustment starts from them.
 */
package com.bitmovin.player.core.abr;

import android.util.Pair;

import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.RendererConfiguration;

import com.bitmovin.player.core.exoplayer.TimelineExtensionsKt;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;

/**
 * media3 1.8.0's DefaultTrackSelector has none of the per-source hooks below (codec priorities,
 * per-period parameters, the preloading-aware selectTracks, unsupported-adaptation and emsg
 * exclusion callbacks): they are kept as plain methods that media3 does not call. The evaluators
 * reach the adaptive selections through QualityAdjustingTrackSelectionFactory instead, and the
 * per-period parameters are set on refreshTracks for the period of the latest selection.
 */
public class CodecAwareTrackSelector extends DefaultTrackSelector {
    private ParametersAdjuster parametersAdjuster;
    private Map<String, List<String>> videoCodecPriorities;
    private Map<String, List<String>> audioCodecPriorities;
    private QualityAdjustingTrackSelection.TrackEvaluator videoEvaluator;
    private QualityAdjustingTrackSelection.TrackEvaluator audioEvaluator;
    private UnsupportedAdaptationListener unsupportedAdaptationListener;

    public interface UnsupportedAdaptationListener {
        void onTrackNotSupported(String sourceId, androidx.media3.common.Format unsupportedTrack);
    }

    /**
     * Returns the list stored for the source, or an empty list when the source has none. A map
     * must have been supplied through setAudioCodecPriorities first.
     */
    protected List<String> getAudioCodecPriorities(String sourceId) {
        List<String> priorities = this.audioCodecPriorities.get(sourceId);
        return priorities == null ? Collections.emptyList() : priorities;
    }

    /**
     * Starts from the caller's parameters: baseParameters while an adjusted set is applied,
     * otherwise the current ones, so adjustments do not build on earlier adjustments. With no
     * source id for the period, or no adjuster, those parameters come back unchanged; otherwise
     * the adjuster's result is returned.
     */
    protected DefaultTrackSelector.Parameters getParameters(androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline, MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        DefaultTrackSelector.Parameters parameters = this.baseParameters != null ? this.baseParameters : super.getParameters();
        String sourceId = TimelineExtensionsKt.getSourceIdForMediaPeriod(timeline, mediaPeriodId);
        if (sourceId == null || this.parametersAdjuster == null) {
            return parameters;
        }
        return this.parametersAdjuster.adjustParameters(parameters, sourceId, mediaPeriodId, mappedTrackInfo);
    }

    /**
     * Same lookup as getAudioCodecPriorities, over the video map, which likewise must have been
     * set first.
     */
    protected List<String> getVideoCodecPriorities(String sourceId) {
        List<String> priorities = this.videoCodecPriorities.get(sourceId);
        return priorities == null ? Collections.emptyList() : priorities;
    }

    /**
     * Reads the listener once into a local so the null check and the call use the same reference.
     * With no listener, the report is dropped.
     */
    protected void onTrackNotSupportedForAdaptation(String sourceId, androidx.media3.common.Format unsupportedTrack) {
        UnsupportedAdaptationListener unsupportedAdaptationListener = this.unsupportedAdaptationListener;
        if (unsupportedAdaptationListener != null) {
            unsupportedAdaptationListener.onTrackNotSupported(sourceId, unsupportedTrack);
        }
    }

    /**
     * Runs the normal selection and, unless preloading, gives each QualityAdjustingTrackSelection
     * in the result the evaluator for its renderer's type. Selections for other renderer types, of
     * other classes, or null entries are left as they are. While preloading, the result keeps
     * whatever evaluators the factory attached at creation.
     */
    protected Pair<RendererConfiguration[], ExoTrackSelection[]> selectTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports, int[] rendererMixedMimeTypeAdaptationSupport, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline, Boolean isPreloading) throws androidx.media3.exoplayer.ExoPlaybackException {
        Pair<RendererConfiguration[], ExoTrackSelection[]> result = super.selectTracks(mappedTrackInfo, rendererFormatSupports, rendererMixedMimeTypeAdaptationSupport, mediaPeriodId, timeline);
        if (isPreloading.booleanValue()) {
            return result;
        }
        // Attach the evaluator matching the renderer type.
        for (int rendererIndex = 0; rendererIndex < result.second.length; rendererIndex++) {
            ExoTrackSelection rendererTrackSelection = result.second[rendererIndex];
            if (rendererTrackSelection instanceof QualityAdjustingTrackSelection) {
                int trackType = mappedTrackInfo.getRendererType(rendererIndex);
                switch (trackType) {
                    case C.TRACK_TYPE_AUDIO:
                        ((QualityAdjustingTrackSelection) rendererTrackSelection).setEvaluator(this.audioEvaluator);
                        break;
                    case C.TRACK_TYPE_VIDEO:
                        ((QualityAdjustingTrackSelection) rendererTrackSelection).setEvaluator(this.videoEvaluator);
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Excludes only emsg tracks whose base id matches neither the given id nor the current track's
     * id. Example: a track "v1:emsg" with id "v2" and current "v3" is excluded; with id "v1" or
     * current "v1" it is kept. A non-emsg track is always kept.
     */
    protected boolean shouldExcludeOtherTrack(androidx.media3.common.Format track, String id, String currentTrackId) {
        String baseEmsgId = getEmsgBaseId(track);
        return baseEmsgId != null && !baseEmsgId.equals(id) && !baseEmsgId.equals(currentTrackId);
    }

    // Returns the id of an emsg track without its ":emsg" suffix, or null for other tracks.
    private static String getEmsgBaseId(androidx.media3.common.Format track) {
        String baseId;
        // Example: id "a1:emsg" yields "a1". A different mime type, a null id, or an id without
        // the suffix yields null.
        if (!"application/x-emsg".equals(track.sampleMimeType) || (baseId = track.id) == null || !baseId.endsWith(":emsg")) {
            return null;
        }
        return track.id.substring(0, baseId.length() - ":emsg".length());
    }

    public void setAudioCodecPriorities(Map<String, List<String>> audioCodecPriorities) {
        this.audioCodecPriorities = audioCodecPriorities;
    }

    /**
     * Put and remove change the map given to setAudioCodecPriorities in place, so that map must be
     * mutable; the same holds for the video map.
     */
    public void putAudioCodecPriorities(String sourceId, List<String> audioCodecPriorities) {
        this.audioCodecPriorities.put(sourceId, audioCodecPriorities);
    }

    public void removeAudioCodecPriorities(String sourceId) {
        this.audioCodecPriorities.remove(sourceId);
    }

    public void setVideoCodecPriorities(Map<String, List<String>> videoCodecPriorities) {
        this.videoCodecPriorities = videoCodecPriorities;
    }

    public void putVideoCodecPriorities(String sourceId, List<String> videoCodecPriorities) {
        this.videoCodecPriorities.put(sourceId, videoCodecPriorities);
    }

    public void removeVideoCodecPriorities(String sourceId) {
        this.videoCodecPriorities.remove(sourceId);
    }

    public void setVideoEvaluator(QualityAdjustingTrackSelection.TrackEvaluator videoEvaluator) {
        this.videoEvaluator = videoEvaluator;
    }

    public void setUnsupportedAdaptationListener(UnsupportedAdaptationListener unsupportedAdaptationListener) {
        this.unsupportedAdaptationListener = unsupportedAdaptationListener;
    }

    public void setParametersAdjuster(ParametersAdjuster parametersAdjuster) {
        this.parametersAdjuster = parametersAdjuster;
    }

    /**
     * The wrapper is built first so every selection the base class creates is recorded.
     * Registering afterwards lets the QualityAdjustingTrackSelectionFactory ask this selector for
     * evaluators; other factory types get no evaluators at creation.
     */
    public CodecAwareTrackSelector(ExoTrackSelection.Factory trackSelectionFactory) {
        this(new PeriodRecordingFactory(trackSelectionFactory));
        if (trackSelectionFactory instanceof QualityAdjustingTrackSelection.QualityAdjustingTrackSelectionFactory) {
            ((QualityAdjustingTrackSelection.QualityAdjustingTrackSelectionFactory) trackSelectionFactory).setTrackSelector(this);
        }
    }

    /**
     * Takes the wrapper as a parameter so the same instance reaches both the base class and the
     * periodRecordingFactory field. The public constructor could not create and keep it before
     * calling super.
     */
    private CodecAwareTrackSelector(PeriodRecordingFactory periodRecordingFactory) {
        super(DefaultTrackSelector.Parameters.DEFAULT, periodRecordingFactory);
        this.periodRecordingFactory = periodRecordingFactory;
    }

    private final PeriodRecordingFactory periodRecordingFactory;

    /**
     * Hands the selections' creation to the given factory and keeps the media period and timeline
     * of the latest selection, which media3 1.8.0 shows the selector nowhere else.
     */
    private static final class PeriodRecordingFactory implements ExoTrackSelection.Factory {
        private final ExoTrackSelection.Factory factory;
        /**
         * Volatile so a read from any thread sees the latest write. Both fields stay null until
         * the first creation.
         */
        private volatile androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId;
        private volatile Timeline timeline;

        PeriodRecordingFactory(ExoTrackSelection.Factory factory) {
            this.factory = factory;
        }

        @Override
        public ExoTrackSelection[] createTrackSelections(ExoTrackSelection.Definition[] definitions, androidx.media3.exoplayer.upstream.BandwidthMeter bandwidthMeter, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline) {
            // Records the period and timeline before delegating, so they are in place even if the
            // delegate throws.
            this.mediaPeriodId = mediaPeriodId;
            this.timeline = timeline;
            return this.factory.createTrackSelections(definitions, bandwidthMeter, mediaPeriodId, timeline);
        }
    }

    // The evaluator for a track type (1 = audio, 2 = video), as selectTracks attaches them; null
    // for other types.
    QualityAdjustingTrackSelection.TrackEvaluator getEvaluator(int trackType) {
        switch (trackType) {
            case 1:
                return this.audioEvaluator;
            case 2:
                return this.videoEvaluator;
            default:
                return null;
        }
    }

    public void refreshTracks() {
        // With a parameters adjuster, the parameters of the latest selection's period are set
        // (media3 1.8.0 asks for no per-period parameters); setting them selects again. Otherwise,
        // or before any selection, a new track selection is forced so changed priorities or
        // evaluators take effect.
        androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId = this.periodRecordingFactory.mediaPeriodId;
        Timeline timeline = this.periodRecordingFactory.timeline;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = getCurrentMappedTrackInfo();
        // All four are needed: the adjuster, the recorded period and timeline, and the mapped
        // track info, which stays null until the selector has mapped tracks.
        if (this.parametersAdjuster != null && mediaPeriodId != null && timeline != null && mappedTrackInfo != null) {
            // Captured before the adjusted set is applied, because getParameters reads
            // baseParameters and super.getParameters would afterwards return the adjusted set.
            DefaultTrackSelector.Parameters base = this.baseParameters != null ? this.baseParameters : super.getParameters();
            DefaultTrackSelector.Parameters parameters = getParameters(mediaPeriodId, timeline, mappedTrackInfo);
            // An adjusted set equal to the current one falls through to invalidate, so a
            // reselection still happens. Example: a caller set P and the adjuster turns it into
            // P'. P' is applied through super.setParameters, which bypasses the override below and
            // so keeps baseParameters, and P is stored as the base for the next refresh.
            if (!parameters.equals(super.getParameters())) {
                super.setParameters(parameters);
                this.baseParameters = base;
                return;
            }
        }
        super.invalidate();
    }

    // The parameters callers set, before the adjuster's changes for the latest period; null while
    // nothing was adjusted.
    private DefaultTrackSelector.Parameters baseParameters;

    @Override
    public void setParameters(androidx.media3.common.TrackSelectionParameters parameters) {
        // Parameters set by a caller become the new base. Clearing baseParameters makes the next
        // getParameters start from them rather than from the older caller set.
        this.baseParameters = null;
        super.setParameters(parameters);
    }
}
