package com.bitmovin.player.core.licensing;

import s7.a_2;
import s7.b_2;

/**
 * The three states a permission request can be in.
 */
public enum PermissionStatus {
    Pending,
    Granted,
    Denied;

    private static final a_2 ENTRIES = b_2.a(values());
}
