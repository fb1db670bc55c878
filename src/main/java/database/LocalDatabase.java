/*
 * Opens or creates a private SQLite file and makes sure the entries table exists. Statement
 * compiling and transaction calls pass straight through to SQLiteDatabase.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import sqlite.StatementHandle;

/**
 * The entries database, a file in the app's storage with one table: entries (id, value).
 */
public final class LocalDatabase {
    public final SQLiteDatabase database;

    public LocalDatabase(Context context, String name) {
        this.database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // IF NOT EXISTS keeps an existing file's rows on every later open.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS entries (id TEXT NOT NULL, value TEXT)");
    }

    /**
     * Throws IllegalStateException once the database is closed.
     */
    public final void checkState() {
        // StatementPool.acquire calls this first, so no statement is compiled on a closed
        // database.
        if (!this.database.isOpen()) {
            throw new IllegalStateException("The entries database is closed.");
        }
    }

    public final StatementHandle compileStatement(String sql) {
        return new StatementHandle(this.database.compileStatement(sql));
    }

    public final void beginTransaction() {
        this.database.beginTransaction();
    }

    /**
     * Between beginTransaction and endTransaction, only a call here makes endTransaction commit;
     * without it, the work is rolled back.
     */
    public final void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    public final void endTransaction() {
        this.database.endTransaction();
    }
}
