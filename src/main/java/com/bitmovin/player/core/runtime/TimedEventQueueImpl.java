/*
 * Keeps scheduled items sorted by start time and fires a listener for them as time moves.
 * advanceTo handles continuous progress by firing each item whose start lies between the previous
 * time and the new one. dispatchUntil handles jumps by firing items that are active at the new
 * time but were not active at the previous one. Both track the previous time in lastTime, and
 * reset sets it back to -1, so the next advanceTo only records a baseline. Every public method
 * except setListener and getListener is synchronized on the instance.
 */
package com.bitmovin.player.core.runtime;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class TimedEventQueueImpl<T> implements TimedEventQueue<T> {
    /**
     * When true, advanceTo and dispatchUntil fire nothing but still update lastTime.
     */
    private boolean disabled;
    private final List<TimedItem<T>> items = new ArrayList();
    private Function2 listener;
    private long lastTime = -1;

    @Override
    public void setListener(Function2 listener) {
        this.listener = listener;
    }

    public Function2 getListener() {
        return this.listener;
    }

    @Override
    public synchronized void clear() {
        this.items.clear();
    }

    @Override
    public synchronized void disable() {
        this.disabled = true;
    }

    @Override
    public synchronized void enable() {
        this.disabled = false;
    }

    @Override
    public synchronized void schedule(T value, long start, long duration) {
        // Insertion keeps items ordered by start. rangeBetween depends on that order to stop at
        // the first start beyond the range.
        TimedItemListsKt.insertSorted(this.items, new TimedItem(value, start, duration));
    }

    @Override
    public synchronized void advanceTo(long time) {
        // A first call, a disabled queue or a backward move only records the time. For example,
        // with lastTime 500, advanceTo(300) fires nothing and sets lastTime to 300.
        if (this.disabled || this.lastTime == -1 || this.lastTime > time) {
            this.lastTime = time;
        } else if (!this.items.isEmpty()) {
            // Items with lastTime <= start <= time fire, both ends inclusive, so an item starting
            // exactly at lastTime fires again.
            for (TimedItem timedItem : (List<TimedItem>) CollectionsKt.toList(TimedItemListsKt.rangeBetween(this.items, this.lastTime, time))) {
                Function2 listener2 = getListener();
                if (listener2 != null) {
                    listener2.invoke(Long.valueOf(timedItem.getStart()), timedItem.getValue());
                }
            }
            this.lastTime = time;
        }
    }

    @Override
    public synchronized void dispatchUntil(long time) {
        if (!this.disabled) {
            // Matches are collected before any listener runs. A listener that calls schedule or
            // clear on this queue (locks are reentrant for the same thread) therefore cannot
            // disturb the scan of items.
            List<TimedItem<T>> arrayList = new ArrayList();
            for (TimedItem timedItem : this.items) {
                // Fires items active at time but not at lastTime, i.e. ones newly entered after a
                // jump.
                if (!(!TimedItemListsKt.isActiveAt(timedItem, time) || TimedItemListsKt.isActiveAt(timedItem, this.lastTime))) {
                    arrayList.add(timedItem);
                }
            }
            for (TimedItem timedItem2 : CollectionsKt.toList(arrayList)) {
                Function2 listener2 = getListener();
                if (listener2 != null) {
                    listener2.invoke(Long.valueOf(timedItem2.getStart()), timedItem2.getValue());
                }
            }
        }
        // The time is stored even when disabled, so after enable the next comparison starts from
        // the latest jump, not from an older position.
        this.lastTime = time;
    }

    @Override
    public synchronized void reset() {
        this.lastTime = -1;
    }
}
