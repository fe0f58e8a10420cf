/*
 * Suspend-style insert and update of License rows, finished through a continuation.
 */
package app.offline;

import kotlin.coroutines.Continuation;

public interface LicenseDao {
    Object insert(License license, Continuation completion);

    Object update(License license, Continuation completion);
}
