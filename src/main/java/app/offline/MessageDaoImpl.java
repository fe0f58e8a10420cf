/*
 * Keeps OfflineItem rows in the messages table and exposes them joined with License rows. The
 * write methods (insert, update, delete, deleteExpired) each run one prepared statement inside a
 * write transaction through CoroutinesRoom.execute and finish through the passed continuation.
 * Dates are stored as epoch milliseconds by the shared DateConverter on the way in and read back
 * by it on the way out. observeMessages returns a Room flow. The flow re-runs its join whenever
 * the messages or license table changes and emits an ordered map from each item to its license, or
 * to null.
 */
package app.offline;

import android.database.Cursor;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.AmbiguousColumnResolver;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import androidx.room.CoroutinesRoom;

public final class MessageDaoImpl implements MessageDao {
    private final RoomDatabase database;
    /**
     * One converter is shared by the binders, the cursor reader and deleteExpired, so every path
     * stores and reads dates the same way.
     */
    private final DateConverter converter = new DateConverter();
    private final EntityInsertionAdapter<OfflineItem> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<OfflineItem> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<OfflineItem> updateAdapter;
    /**
     * A shared statement is compiled once and reused. Each use must acquire it and later release
     * it.
     */
    private final SharedSQLiteStatement deleteExpiredStatement;

    public MessageDaoImpl(RoomDatabase database) {
        this.database = database;


        this.insertionAdapter = new EntityInsertionAdapter<OfflineItem>(database) {
            @Override
            protected String createQuery() {
                // OR IGNORE means inserting an item that breaks a uniqueness constraint keeps the
                // old row and raises no error.
                return "INSERT OR IGNORE INTO `messages` (`code`,`title`,`mpd_url`,`expiration_date`,`show_options`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, OfflineItem entity) {
                statement.bindString(1, entity.getCode());
                statement.bindString(2, entity.getTitle());
                statement.bindString(3, entity.getMpdUrl());
                // A null expiry date is stored as NULL, which deleteExpired never removes.
                Long timestamp = converter.toTimestamp(entity.getExpiryDate());
                if (timestamp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, timestamp);
                }
                // show_options is never NULL: an enabled item is stored as 1 and a disabled one as
                // 0.
                statement.bindLong(5, entity.isEnabled() ? 1 : 0);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<OfflineItem>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `messages` WHERE `code` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, OfflineItem entity) {
                statement.bindString(1, entity.getCode());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<OfflineItem>(database) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `messages` SET `code` = ?,`title` = ?,`mpd_url` = ?,`expiration_date` = ?,`show_options` = ? WHERE `code` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, OfflineItem entity) {
                statement.bindString(1, entity.getCode());
                statement.bindString(2, entity.getTitle());
                statement.bindString(3, entity.getMpdUrl());
                Long timestamp = converter.toTimestamp(entity.getExpiryDate());
                if (timestamp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, timestamp);
                }
                statement.bindLong(5, entity.isEnabled() ? 1 : 0);
                // The WHERE key repeats the item's own code, so update rewrites the other fields
                // of the row with that code. An item with no matching row changes nothing.
                statement.bindString(6, entity.getCode());
            }
        };
        this.deleteExpiredStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The comparison is strict. With a cutoff of 1000 ms, a row at 999 is deleted,
                // while a row at 1000 or with NULL is kept.
                return "DELETE FROM messages WHERE expiration_date IS NOT NULL AND expiration_date < ?";
            }
        };


    }

    /**
     * No type converters are declared for this DAO, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object update(OfflineItem item, Continuation completion) {
        return CoroutinesRoom.execute(this.database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        // The explicit transaction means a throwing update is rolled back:
                        // endTransaction runs without setTransactionSuccessful having been called.
                        database.beginTransaction();
                        try {
                            updateAdapter.handle(item);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        return Unit.INSTANCE;
                    }
                },
                completion);
    }

    @Override
    public Object delete(OfflineItem item, Continuation completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    // Rows are matched on code alone, so the item's other fields do not affect
                    // which row is deleted.
                    deletionAdapter.handle(item);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }, completion);
    }

    @Override
    public Object insert(OfflineItem item, Continuation completion) {
        return CoroutinesRoom.execute(this.database,
                true,
                new Callable<Unit>() {
                    public Unit call() {
                        database.beginTransaction();
                        try {
                            insertionAdapter.insert(item);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        return Unit.INSTANCE;
                    }
                },
                completion
        );
    }

    @Override
    public Flow observeMessages() {
        // The query has no bind arguments, so it is acquired with a count of 0. Both tables are
        // selected with *, so two columns named code appear in each result row.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM messages LEFT OUTER JOIN license ON license.code = messages.code ORDER BY messages.code ASC", 0);
        // The table names tell Room's invalidation tracker to re-run the callable after any write
        // to messages or license. The false argument means the read runs outside a transaction.
        return CoroutinesRoom.createFlow(
                this.database,
                false,
                new String[]{"messages", "license"},
                new Callable<Map<OfflineItem, License>>() {
                    public Map<OfflineItem, License> call() {
                        Cursor cursor = DBUtil.query(database, statement, false, null);
                        try {
                            // The resolver assigns each duplicated column name to the right table.
                            // mapping[0] holds cursor indexes for the message columns and
                            // mapping[1] those for the license columns, each in the order listed.
                            int[][] mapping = AmbiguousColumnResolver.resolve(
                                    cursor.getColumnNames(),
                                    new String[][]{
                                            new String[]{"code", "title", "mpd_url", "expiration_date", "show_options"},
                                            new String[]{"code", "url", "charge_warning", "charge_accepted"}
                                    }
                            );
                            // LinkedHashMap keeps insertion order, so the map follows the ORDER BY
                            // on messages.code.
                            Map<OfflineItem, License> resultMap = new LinkedHashMap<>();
                            while (cursor.moveToNext()) {
                                String messagesCode = cursor.getString(mapping[0][0]);
                                String messagesTitle = cursor.getString(mapping[0][1]);
                                String messagesMpdUrl = cursor.getString(mapping[0][2]);
                                // The NULL check comes first because getLong would return 0 for
                                // NULL, which would turn into a 1970 date instead of no date.
                                Long messagesExpDateLong = cursor.isNull(mapping[0][3]) ? null : cursor.getLong(mapping[0][3]);
                                Date messagesExpDate = converter.toDate(messagesExpDateLong);
                                OfflineItem key = new OfflineItem(messagesCode, messagesTitle, messagesMpdUrl, messagesExpDate);
                                // Any non-zero value reads as enabled, mirroring the 1/0 written
                                // by the binders.
                                key.setEnabled(cursor.getInt(mapping[0][4]) != 0);
                                // A message without a joined license row maps to a null license
                                if (cursor.isNull(mapping[1][0]) && cursor.isNull(mapping[1][1]) && cursor.isNull(mapping[1][2])
                                        && cursor.isNull(mapping[1][3])) {
                                    resultMap.put(key, null);
                                    continue;
                                }
                                String licenseCode = cursor.getString(mapping[1][0]);
                                String licenseUrl = cursor.getString(mapping[1][1]);
                                // charge_warning may be NULL, and that is kept as null rather than
                                // read through getString.
                                String chargeWarning = cursor.isNull(mapping[1][2]) ? null : cursor.getString(mapping[1][2]);
                                License value = new License(licenseCode, licenseUrl, chargeWarning);
                                Integer tmp;
                                tmp = cursor.isNull(mapping[1][3]) ? null : cursor.getInt(mapping[1][3]);
                                // This reverses the write mapping: NULL gives null, 0 gives false,
                                // and any other integer gives true.
                                value.setChargeWarningState(tmp == null ? null : tmp != 0);
                                // If several joined rows produce an equal key, the first license
                                // seen is kept and later ones are skipped.
                                if (!resultMap.containsKey(key)) {
                                    resultMap.put(key, value);
                                }
                            }
                            return resultMap;
                        } finally {
                            // The cursor is closed even when reading a row throws, so each
                            // emission frees its cursor.
                            cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        // The acquired query is handed back to Room's pool only when this callable
                        // is garbage-collected, because the flow re-runs the same statement on
                        // every invalidation.
                        statement.release();
                    }
                }
        );
    }

    @Override
    public Object deleteExpired(Date date, Continuation completion) {
        // Resolves to the number of rows deleted.
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            public Integer call() {
                // The shared statement is bound before the transaction begins. Its single
                // placeholder is the cutoff time.
                SupportSQLiteStatement stmt = deleteExpiredStatement.acquire();
                Long dateToTimestamp = converter.toTimestamp(date);
                if (dateToTimestamp == null) {
                    // Binding NULL makes the comparison expiration_date < NULL never true, so a
                    // null date deletes nothing and returns 0.
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, dateToTimestamp);
                }
                try {
                    database.beginTransaction();
                    try {
                        Integer result = stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        // The count is captured before endTransaction, and the transaction commits
                        // because it was marked successful.
                        return result;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The outer finally returns the statement for reuse even when the delete or
                    // the transaction throws.
                    deleteExpiredStatement.release(stmt);
                }
            }
        }, completion);
    }
}
