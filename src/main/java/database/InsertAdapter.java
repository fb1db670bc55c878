/*
 * Subclasses bind an entity's values to the pool's statement, and insert runs it: acquire, bind,
 * execute, then release in a finally block, so the statement goes back even when binding or
 * executing throws.
 */
package database;

import sqlite.StatementHandle;

/**
 * Inserts one entity with the pool's statement.
 */
public abstract class InsertAdapter extends StatementPool {

    public InsertAdapter(LocalDatabase database) {
        super(database);
    }

    public abstract void bind(StatementHandle statement, Object entity);

    public final void insert(Object entity) {
        StatementHandle statement = this.acquire();
        try {
            this.bind(statement, entity);
            statement.execute();
        } finally {
            this.release(statement);
        }
    }
}
