/*
 * Supplies the delete query for a StatementPool; the caller binds the id for type 0 and executes
 * the statement.
 */
package entries;

import app.mediation.ironsource.InterstitialAdapterHolder;
import database.LocalDatabase;
import database.StatementPool;

/**
 * Type 0 deletes the entries of one id, bound to its only argument; type 1 deletes them all.
 */
public final class EntryStatement extends StatementPool {
    public final InterstitialAdapterHolder holder;
    public final int type;

    public EntryStatement(InterstitialAdapterHolder holder, LocalDatabase database, int type) {
        super(database);
        this.holder = holder;
        this.type = type;
    }

    @Override
    public final String createQuery() {
        // Only exactly 0 selects the one-id delete; any other type, such as 2 or -1, deletes every
        // row.
        return this.type == 0 ? "DELETE FROM entries WHERE id = ?" : "DELETE FROM entries";
    }
}
