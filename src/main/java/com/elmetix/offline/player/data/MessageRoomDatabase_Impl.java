/*
 * Provides the Room database's open helper, invalidation tracker and DAO instances for two tables,
 * messages and License. createOpenHelper builds a RoomOpenHelper whose delegate creates or drops
 * both tables, passes create, open and destructive-migration events on to the registered
 * callbacks, and checks on open that each table still has the expected columns. clearAllTables
 * empties both tables in one transaction and then compacts the file. Each DAO getter creates its
 * implementation lazily, once per database instance.
 */
package com.elmetix.offline.player.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.offline.LicenseDao;
import app.offline.LicenseDaoImpl;
import app.offline.MessageDao;
import app.offline.MessageDaoImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class Room loads by the name MessageRoomDatabase_Impl, in the form its annotation
 * processor gives it: schema version 8 with the tables messages (OfflineItem) and License
 * (License), whose columns are the ones the DAO implementations read and write.
 */
public final class MessageRoomDatabase_Impl extends MessageRoomDatabase {
    /**
     * These fields are volatile so the unsynchronized first read in the getters sees an instance
     * fully published by another thread.
     */
    private volatile MessageDao _messageDao;

    private volatile LicenseDao _licenseDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // 8 is the schema version the helper compares with the stored database version to decide
        // whether to create the tables, migrate them or just open them.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // In messages, code is the primary key; expiration_date is the only column that
                // may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`code` TEXT NOT NULL, `title` TEXT NOT NULL, `mpd_url` TEXT NOT NULL, `expiration_date` INTEGER, `show_options` INTEGER NOT NULL, PRIMARY KEY(`code`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `License` (`code` TEXT NOT NULL, `url` TEXT NOT NULL, `charge_warning` TEXT, `charge_accepted` INTEGER, PRIMARY KEY(`code`))");
                // The master table holds the identity hash. On open, the helper compares it with
                // the hash passed to its constructor, so a schema that differs from this one is
                // detected.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1a924f165c134b552c9ab10f3e1e407')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Runs on a destructive migration. Both tables are dropped, and the callbacks are
                // told afterwards so they can react to the lost data.
                db.execSQL("DROP TABLE IF EXISTS `messages`");
                db.execSQL("DROP TABLE IF EXISTS `License`");
                // The callback list is read into a local once, then checked for null before
                // iterating.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set up before the callbacks run, so
                // the callbacks already see a usable database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Runs before migrations and removes the full-text-search sync triggers from the
                // database.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(5);
                // Each column is described by its name, type, whether it is NOT NULL, its position
                // in the primary key (1 for code, 0 for the others) and its default, which is none
                // here.
                _columnsMessages.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("mpd_url", new TableInfo.Column("mpd_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("expiration_date", new TableInfo.Column("expiration_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessages.put("show_options", new TableInfo.Column("show_options", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                final TableInfo _existingMessages = TableInfo.read(db, "messages");
                // Any difference from the table found on disk, such as a changed nullability or a
                // missing column, fails validation with both schemas in the message, and the open
                // fails.
                if (!_infoMessages.equals(_existingMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages(app.offline.OfflineItem).\n"
                            + " Expected:\n" + _infoMessages + "\n"
                            + " Found:\n" + _existingMessages);
                }
                final HashMap<String, TableInfo.Column> _columnsLicense = new HashMap<String, TableInfo.Column>(4);
                _columnsLicense.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLicense.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLicense.put("charge_warning", new TableInfo.Column("charge_warning", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLicense.put("charge_accepted", new TableInfo.Column("charge_accepted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLicense = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLicense = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLicense = new TableInfo("License", _columnsLicense, _foreignKeysLicense, _indicesLicense);
                final TableInfo _existingLicense = TableInfo.read(db, "License");
                if (!_infoLicense.equals(_existingLicense)) {
                    return new RoomOpenHelper.ValidationResult(false, "License(app.offline.License).\n"
                            + " Expected:\n" + _infoLicense + "\n"
                            + " Found:\n" + _existingLicense);
                }
                // Both tables matched, so the open proceeds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f1a924f165c134b552c9ab10f3e1e407", "f1a924f165c134b552c9ab10f3e1e407");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views; observers of either table are notified after writes
        // to it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages", "License");
    }

    @Override
    public void clearAllTables() {
        // assertNotMainThread throws when this is called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `License`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint writes the write-ahead log back into the database. VACUUM, which
            // cannot run inside a transaction, is issued only when no transaction is open and
            // shrinks the file after the deletes.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO lists the type converters it needs; Room checks these against the converters
        // the builder was given.
        _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LicenseDao.class, LicenseDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations exist, so both collections stay empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public MessageDao messageDao() {
        // Double-checked creation: the fast path skips locking once the DAO exists, and the second
        // check under the lock keeps two threads from each creating an instance.
        if (_messageDao != null) {
            return _messageDao;
        } else {
            synchronized (this) {
                if (_messageDao == null) {
                    _messageDao = new MessageDaoImpl(this);
                }
                return _messageDao;
            }
        }
    }

    @Override
    public LicenseDao licenseDao() {
        if (_licenseDao != null) {
            return _licenseDao;
        } else {
            synchronized (this) {
                if (_licenseDao == null) {
                    _licenseDao = new LicenseDaoImpl(this);
                }
                return _licenseDao;
            }
        }
    }
}
