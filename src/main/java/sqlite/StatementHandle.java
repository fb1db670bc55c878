/*
 * Wraps one compiled SQLiteStatement and forwards binds and execute to it. Bindings stay until
 * rebound, so each execute reuses the last values bound at each index.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled statement of the entries database; bind indexes start at 1.
 */
public final class StatementHandle {
    public final SQLiteStatement statement;

    public StatementHandle(SQLiteStatement statement) {
        this.statement = statement;
    }

    public final void bindNull(int index) {
        this.statement.bindNull(index);
    }

    public final void bindString(int index, String value) {
        this.statement.bindString(index, value);
    }

    public final void execute() {
        this.statement.execute();
    }
}
