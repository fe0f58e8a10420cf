/*
 * Lists the four connection states, with a Kotlin entries list built from values().
 */
package com.bitmovin.player.core.connection;

public enum ConnectionState {
    Disconnected,
    Disconnecting,
    Connecting,
    Connected;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
