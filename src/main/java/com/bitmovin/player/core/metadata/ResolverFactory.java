package com.bitmovin.player.core.metadata;

/**
 * Builds an AdPlayer for the given playlist URL.
 */
public interface ResolverFactory {
    AdPlayer create(String playlistUrl);
}
