/*
 * Reports whether a WeakReference still holds its referent; passing a null reference throws a
 * NullPointerException.
 */
package com.bitmovin.player.core.cast;

import java.lang.ref.WeakReference;

public final class WeakReferenceUtils {
    public static final boolean isAlive(WeakReference weakReference) {
        return hasReferent(weakReference);
    }

    /**
     * The raw WeakReference from isAlive arrives here as WeakReference<CastRouteDialogManager> by
     * unchecked conversion; only get() is called on it.
     */
    private static final boolean hasReferent(WeakReference<CastRouteDialogManager> weakReference) {
        return weakReference.get() != null;
    }
}
