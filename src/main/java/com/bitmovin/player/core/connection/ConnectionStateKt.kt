/*
 * Groups connection states into two overlapping checks: Connected passes both, Disconnecting
 * passes only the first, and Connecting passes only the second.
 */
package com.bitmovin.player.core.connection

internal fun ConnectionState.isConnectedOrDisconnecting() = this == ConnectionState.Connected || this == ConnectionState.Disconnecting

internal fun ConnectionState.isConnectedOrConnecting() = this == ConnectionState.Connected || this == ConnectionState.Connecting
