/*
 * Three permission states, Pending, Granted and Denied, plus a Kotlin EnumEntries list built from
 * values().
 */
package com.bitmovin.player.core.licensing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionStatus {
    Pending,
    Granted,
    Denied;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
