package com.bitmovin.player.core.connection;

/**
 * Connection lifecycle states, ordered from disconnected to connected.
 */
public enum ConnectionState {
    Disconnected,
    Disconnecting,
    Connecting,
    Connected;

    private static final s7.a_2 entries = s7.b_2.a(values());
}
