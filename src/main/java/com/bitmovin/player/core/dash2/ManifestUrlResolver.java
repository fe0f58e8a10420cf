/*
 * Contract for picking one base URL string from a manifest's candidates.
 */
package com.bitmovin.player.core.dash2;

import androidx.media3.exoplayer.dash.manifest.BaseUrl;

import java.util.List;

public interface ManifestUrlResolver {
    String selectBaseUrl(List<BaseUrl> baseUrls);
}
