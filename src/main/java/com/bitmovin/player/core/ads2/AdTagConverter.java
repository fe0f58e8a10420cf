/*
 * Converts either a scheduled item's remaining sources or a single AdSource into AdTag objects.
 * Each tag keeps the source's tag value and gets a type that is either forced by the caller or
 * mapped from the source type. The mapping turns Ima, Progressive and Unknown all into
 * AdTagType.Unknown.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.api.advertising.AdSource;
import com.bitmovin.player.api.advertising.AdSourceType;
import com.bitmovin.player.api.advertising.AdTag;
import com.bitmovin.player.api.advertising.AdTagType;

import java.util.ArrayList;
import java.util.Collection;

public final class AdTagConverter {
    private static final AdTagType mapSourceType(AdSourceType type) {
        AdTagType adTagType;
        // A null type throws a NullPointerException at this switch.
        switch (type) {
            case Ima:
                adTagType = AdTagType.Unknown;
                break;
            case Progressive:
                adTagType = AdTagType.Unknown;
                break;
            case Unknown:
                adTagType = AdTagType.Unknown;
                break;
            // An AdSourceType outside the three cases throws Kotlin's
            // NoWhenBranchMatchedException.
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return adTagType;
    }

    private static final AdTag createAdTag(AdSource adSource, AdTagType forcedAdTagType) {
        // A null forced type falls back to mapping the source's own type.
        return new AdTag(adSource.getTag(), (forcedAdTagType == null) ? mapSourceType(adSource.getType()) : forcedAdTagType);
    }

    /**
     * With a source count of 5 and a source index of 1, takeLast keeps 5 - 1 - 1 = 3 sources, so
     * the last index yields an empty array. An index at or beyond the count makes n negative,
     * which Kotlin's takeLast rejects with an IllegalArgumentException.
     */
    private static final AdTag[] convertBreak(ScheduledAdItem adBreak) {
        // Only the sources after the current one are converted
        Iterable remainingSources = kotlin.collections.ArraysKt.takeLast(adBreak.getAdItem().getSources(), adBreak.getSourceCount() - adBreak.getSourceIndex() - 1);
        // Presizes the list to the source count, or to 10 if the iterable is not a Collection.
        Collection destination = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(remainingSources, 10));
        for (Object item : remainingSources) {
            destination.add(AdTagConverter.createAdTag((AdSource) item, null));
        }
        return (AdTag[])destination.toArray(new AdTag[0]);
    }

    public static final AdTag[] toAdTags(ScheduledAdItem adBreak) {
        return convertBreak(adBreak);
    }

    public static final AdTag toAdTag(AdSource adSource, AdTagType forcedTagType) {
        return createAdTag(adSource, forcedTagType);
    }
}
