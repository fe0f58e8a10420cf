package com.bitmovin.player.core.playback;

/**
 * Exposes player-wide configuration and environment values, and is consumed by CastPlayer and
 * PlaybackController. Its members are those of PlayerEnvironment (player config, playlist
 * options, session id, package name, SDK version, user agent, licensing address, ...).
 */
public interface PlayerContext extends PlayerEnvironment {
}
