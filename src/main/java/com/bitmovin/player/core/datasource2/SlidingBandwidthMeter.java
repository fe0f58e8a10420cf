package com.bitmovin.player.core.datasource2;

import android.os.Handler;
import android.util.Pair;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets callers push a bitrate estimate directly and set the weight limit of the sliding percentile
 * the estimate is taken from.
 *
 * media3's DefaultBandwidthMeter is final and takes both values only when built, so this meter
 * measures through a DefaultBandwidthMeter that it builds again when either value changes. Event
 * listeners move to the new meter; a transfer that is running ends on the meter it started on.
 */
public class SlidingBandwidthMeter implements BandwidthMeter, TransferListener {
    private long bitrateEstimate = DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATE;
    private int slidingWindowMaxWeight = DefaultBandwidthMeter.DEFAULT_SLIDING_WINDOW_MAX_WEIGHT;
    private DefaultBandwidthMeter meter;
    private final List<Pair<Handler, EventListener>> eventListeners = new ArrayList<>();
    private final Map<DataSource, DefaultBandwidthMeter> runningTransfers = new IdentityHashMap<>();

    public SlidingBandwidthMeter() {
        this.meter = buildMeter();
    }

    /**
     * Synchronized so the estimate is not written while another thread updates samples.
     */
    public synchronized void setBitrateEstimate(long bitrate) {
        this.bitrateEstimate = bitrate;
        replaceMeter();
    }

    /** Sets the weight limit of the sliding percentile (the sum of the sample weights it keeps). */
    public synchronized void addSample(int bytesTransferred) {
        this.slidingWindowMaxWeight = bytesTransferred;
        replaceMeter();
    }

    private DefaultBandwidthMeter buildMeter() {
        return new DefaultBandwidthMeter.Builder(null)
                .setInitialBitrateEstimate(bitrateEstimate)
                .setSlidingWindowMaxWeight(slidingWindowMaxWeight)
                .build();
    }

    private void replaceMeter() {
        for (Pair<Handler, EventListener> listener : eventListeners) {
            meter.removeEventListener(listener.second);
        }
        meter = buildMeter();
        for (Pair<Handler, EventListener> listener : eventListeners) {
            meter.addEventListener(listener.first, listener.second);
        }
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return meter.getBitrateEstimate();
    }

    @Override
    public synchronized long getTimeToFirstByteEstimateUs() {
        return meter.getTimeToFirstByteEstimateUs();
    }

    @Override
    public TransferListener getTransferListener() {
        return this;
    }

    @Override
    public synchronized void addEventListener(Handler eventHandler, EventListener eventListener) {
        eventListeners.add(Pair.create(eventHandler, eventListener));
        meter.addEventListener(eventHandler, eventListener);
    }

    @Override
    public synchronized void removeEventListener(EventListener eventListener) {
        eventListeners.removeIf(listener -> listener.second == eventListener);
        meter.removeEventListener(eventListener);
    }

    @Override
    public synchronized void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        meter.onTransferInitializing(source, dataSpec, isNetwork);
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        runningTransfers.put(source, meter);
        meter.onTransferStart(source, dataSpec, isNetwork);
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        DefaultBandwidthMeter transferMeter = runningTransfers.get(source);
        (transferMeter != null ? transferMeter : meter).onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        DefaultBandwidthMeter transferMeter = runningTransfers.remove(source);
        if (transferMeter != null) {
            transferMeter.onTransferEnd(source, dataSpec, isNetwork);
        }
    }
}
