/*
 * Stores License rows in a Room table through prepared SQL adapters. Each adapter's createQuery
 * supplies the SQL, and its bind method fills the placeholders from a License. Nullable text and a
 * nullable Boolean are written as NULL. insert and update each run one adapter inside a write
 * transaction through CoroutinesRoom.execute. They return the suspend result and finish through
 * the passed continuation.
 */
package app.offline;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.CoroutinesRoom;

public final class LicenseDaoImpl implements LicenseDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<License> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<License> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<License> updateAdapter;

    public LicenseDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<License>(database) {
            @Override
            protected String createQuery() {
                // OR IGNORE skips a row that would break a uniqueness constraint without raising
                // an error, so the stored row is kept unchanged.
                return "INSERT OR IGNORE INTO `License` (`code`,`url`,`charge_warning`,`charge_accepted`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, License entity) {
                // code and url go through bindString with no null check, so both must be non-null.
                statement.bindString(1, entity.getCode());
                statement.bindString(2, entity.getUrl());
                if (entity.getChargeWarning() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getChargeWarning());
                }
                // The nullable Boolean is stored as an integer: true gives 1, false gives 0, and
                // null gives SQL NULL.
                Integer chargeWarningState = entity.getChargeWarningState() == null ? null : entity.getChargeWarningState() ? 1 : 0;
                if (chargeWarningState == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, chargeWarningState);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<License>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `License` WHERE `code` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, License entity) {
                statement.bindString(1, entity.getCode());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<License>(database) {
            @Override
            protected String createQuery() {
                // The row is matched by code. OR ABORT makes a constraint violation throw, so
                // setTransactionSuccessful is never reached and the write is rolled back.
                return "UPDATE OR ABORT `License` SET `code` = ?,`url` = ?,`charge_warning` = ?,`charge_accepted` = ? WHERE `code` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, License entity) {
                statement.bindString(1, entity.getCode());
                statement.bindString(2, entity.getUrl());
                if (entity.getChargeWarning() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getChargeWarning());
                }
                Integer chargeWarningState = entity.getChargeWarningState() == null ? null : entity.getChargeWarningState() ? 1 : 0;
                if (chargeWarningState == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, chargeWarningState);
                }
                // The WHERE value is the same code bound to parameter 1, so an update rewrites the
                // other columns but cannot move a row to a new code.
                statement.bindString(5, entity.getCode());
            }
        };
    }

    /**
     * None of the columns here need a type converter, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(License license, Continuation completion) {
        return CoroutinesRoom.execute(database,
                true,
                new Callable<Unit>() {
                    public Unit call() {
                        // The explicit begin/end pair means a failed insert ends the transaction
                        // without marking it successful, which rolls the write back. The exception
                        // still reaches the caller.
                        database.beginTransaction();
                        try {
                            insertionAdapter.insert(license);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        // The Callable must return a value, so Unit stands in for a suspend
                        // function with no result.
                        return Unit.INSTANCE;
                    }
                },
                completion
        );
    }

    @Override
    public Object update(License license, Continuation completion) {
        return CoroutinesRoom.execute(database,
                true,
                new Callable<Unit>() {
                    public Unit call() {
                        database.beginTransaction();
                        try {
                            // handle returns the number of affected rows, and that count is
                            // dropped here. A License whose code matches no row changes nothing
                            // and raises nothing.
                            updateAdapter.handle(license);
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
}
