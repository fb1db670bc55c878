/*
 * acquire lends the cached statement by taking the lent flag, and release clears the flag, so
 * every acquire must be paired with a release, as InsertAdapter.insert does.
 */
package database;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.StatementHandle;

/**
 * One statement, compiled once and lent to one caller at a time; a caller that finds it lent
 * gets a statement of its own.
 */
public abstract class StatementPool {
    public final LocalDatabase database;
    public final AtomicBoolean lent = new AtomicBoolean();
    public StatementHandle statement;

    public StatementPool(LocalDatabase database) {
        this.database = database;
    }

    public abstract String createQuery();

    public final StatementHandle acquire() {
        this.database.checkState();
        // compareAndSet lets exactly one caller take the flag. While A holds the pooled statement,
        // B gets a freshly compiled one, and B's release leaves the flag untouched.
        if (!this.lent.compareAndSet(false, true)) {
            return this.database.compileStatement(this.createQuery());
        }
        // The statement is compiled lazily on the first lend and reused after that.
        if (this.statement == null) {
            this.statement = this.database.compileStatement(this.createQuery());
        }
        return this.statement;
    }

    public final void release(StatementHandle handle) {
        if (handle == this.statement) {
            this.lent.set(false);
        }
    }
}
