/*
 * Dagger-style factory for DefaultScheduledAdItemManager. The factory itself is a lazily created
 * singleton held in a nested class, while get and createManager build a new manager on every call.
 */
package com.bitmovin.player.core.ads2;

public final class AdManagerProvider implements dagger.internal.Factory {
    
    private static final class SingletonHolder {
        private static final AdManagerProvider INSTANCE = new AdManagerProvider();
    }
    
    public static AdManagerProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    public static DefaultScheduledAdItemManager createManager() {
        return new DefaultScheduledAdItemManager();
    }
    
    @Override
    public DefaultScheduledAdItemManager get() {
        return createManager();
    }
}
