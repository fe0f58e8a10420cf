/*
 * Dagger factory that supplies the adaptive track selection factory. getInstance returns one
 * shared provider, held in a nested class that the JVM initializes on first use. Each get or
 * createFactory call builds a new QualityAdjustingTrackSelectionFactory.
 */
package com.bitmovin.player.core.abr;

public final class AdaptiveTrackSelectionFactoryProvider implements dagger.internal.Factory {

    private static final class Holder {
        private static final AdaptiveTrackSelectionFactoryProvider instance = new AdaptiveTrackSelectionFactoryProvider();

        private Holder() {
        }
    }

    public static AdaptiveTrackSelectionFactoryProvider getInstance() {
        return Holder.instance;
    }

    @Override
    public QualityAdjustingTrackSelection.QualityAdjustingTrackSelectionFactory get() {
        return createFactory();
    }

    public static QualityAdjustingTrackSelection.QualityAdjustingTrackSelectionFactory createFactory() {
        return new QualityAdjustingTrackSelection.QualityAdjustingTrackSelectionFactory();
    }
}
