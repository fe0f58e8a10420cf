/*
 * Suspend-style writes for OfflineItem rows, a flow of items paired with their licenses, and
 * removal of expired items.
 */
package app.offline;

import java.util.Date;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public interface MessageDao {
    Object update(OfflineItem item, Continuation completion);

    Object delete(OfflineItem item, Continuation completion);

    Object insert(OfflineItem item, Continuation completion);

    Flow observeMessages();

    Object deleteExpired(Date expirationDate, Continuation completion);
}
