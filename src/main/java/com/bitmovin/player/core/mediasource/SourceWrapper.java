/*
 * Contract for a MediaPeriod holder that exposes both the period it holds and an unwrapped one.
 */
package com.bitmovin.player.core.mediasource;

public interface SourceWrapper {
    androidx.media3.exoplayer.source.MediaPeriod getMediaSource();

    androidx.media3.exoplayer.source.MediaPeriod getUnwrappedSource();

    final class Unwrapper {
        /**
         * Looks through at most one inner layer: if the held period is itself a SourceWrapper,
         * that period's getUnwrappedSource is returned, otherwise the held period itself; the
         * outer wrapper's own getUnwrappedSource is never called.
         */
        public static androidx.media3.exoplayer.source.MediaPeriod unwrap(SourceWrapper wrapper) {
            androidx.media3.exoplayer.source.MediaPeriod mediaSource = wrapper.getMediaSource();
            return !(mediaSource instanceof SourceWrapper) ? mediaSource : ((SourceWrapper) mediaSource).getUnwrappedSource();
        }
    }
}
