/*
 * Dagger factory for PermissionManager that forwards each get call to the HandlerHolder given at
 * construction. The static extractEventHandler does the actual read, and nothing is cached, so
 * every call sees the holder's current value.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.licensing.PermissionManager;
import dagger.internal.Factory;

public final class HandlerProvider2 implements Factory<PermissionManager> {
    private final HandlerHolder holder;

    public HandlerProvider2(HandlerHolder handlerHolder) {
        this.holder = handlerHolder;
    }

    public static PermissionManager extractEventHandler(HandlerHolder handlerHolder) {
        return handlerHolder.getEventHandler();
    }

    @Override
    public PermissionManager get() {
        return extractEventHandler(holder);
    }

    public static HandlerProvider2 create(HandlerHolder handlerHolder) {
        return new HandlerProvider2(handlerHolder);
    }
}
