/*
 * List helpers for TimedItem lists kept sorted by start. insertSorted places an item by binary
 * search on start, rangeBetween selects items whose start falls in a closed range, and isActiveAt
 * tests whether a time falls inside an item's window. TimedEventQueueImpl uses all three to decide
 * which items to fire.
 */
package com.bitmovin.player.core.runtime;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class TimedItemListsKt {
    public static final boolean isActiveAt(TimedItem timedItem, long time) {
        return isActiveAtInternal(timedItem, time);
    }

    private static final <T> void insertSortedInternal(List<TimedItem<T>> list, TimedItem<T> timedItem) {
        int index = CollectionsKt.binarySearch(list, timedItem, new Comparator<TimedItem<T>>() {
            @Override
            public int compare(TimedItem<T> t, TimedItem<T> t2) {
                return ComparisonsKt.compareValues(t.getStart(), t2.getStart());
            }
        }, 0, list.size());
        // Example: for starts [5,15] and a new start 10, the search returns -2, the insertion
        // point is 1, and the result is [5,10,15]. When equal starts exist, any matching index may
        // come back, and the new item goes before that one.
        if (index >= 0) {
            list.add(index, timedItem);
        } else {
            // a negative result encodes the insertion point as -(point + 1)
            list.add(-(index + 1), timedItem);
        }
    }

    public static final void insertSorted(List list, TimedItem timedItem) {
        insertSortedInternal(list, timedItem);
    }

    /**
     * Items with from <= start <= to, both ends inclusive, e.g. starts 5,10,15 and range 10..15 give
     * 10 and 15.
     */
    public static final List rangeBetween(List list, long from, long to) {
        return rangeBetweenInternal(list, from, to);
    }

    private static final <T> boolean isActiveAtInternal(TimedItem<T> timedItem, long time) {
        boolean afterStart;
        boolean beforeEnd = true;
        // The window excludes the start and includes the end. Start 100 with end 150 is active for
        // 101..150, and a zero-duration item is never active.
        if (timedItem.getStart() + 1 <= time) {
            afterStart = true;
        } else {
            afterStart = false;
        }
        if (time > timedItem.getEnd()) {
            beforeEnd = false;
        }
        if (!afterStart || !beforeEnd) {
            return false;
        }
        return true;
    }

    /**
     * Scans the whole list linearly and relies on start order. Once the first in-range start is
     * seen, later items are not checked against from again, and the first start above to ends the
     * result. An empty list gives an empty result.
     */
    private static final <E> List<TimedItem<E>> rangeBetweenInternal(List<TimedItem<E>> list, long from, long to) {
        // skip the leading items that start before from
        boolean started = false;
        List arrayList = new ArrayList();
        for (TimedItem timedItem : list) {
            if (started) {
                arrayList.add(timedItem);
                continue;
            }
            if (timedItem.getStart() < from) {
                continue;
            }
            arrayList.add(timedItem);
            started = true;
        }
        // then keep items until one starts after to
        List arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((TimedItem) next).getStart() > to) {
                break;
            }
            arrayList2.add(next);
        }
        return arrayList2;
    }
}
