/*
 * Binds an EntryModel's id and value to the pooled insert so that InsertAdapter.insert can run it;
 * a null field is bound as SQL NULL.
 */
package entries;

import app.mediation.ironsource.InterstitialAdapterHolder;
import database.InsertAdapter;
import database.LocalDatabase;
import sqlite.StatementHandle;

/**
 * Inserts an EntryModel; a null id breaks the table's NOT NULL rule and throws.
 */
public final class EntryWriter extends InsertAdapter {
    public final InterstitialAdapterHolder holder;
    public final int type;

    public EntryWriter(InterstitialAdapterHolder holder, LocalDatabase database, int type) {
        super(database);
        this.holder = holder;
        this.type = type;
    }

    @Override
    public final String createQuery() {
        return "INSERT INTO entries (id, value) VALUES (?, ?)";
    }

    @Override
    public final void bind(StatementHandle statement, Object entity) {
        // The cast throws ClassCastException for anything that isn't an EntryModel.
        EntryModel entry = (EntryModel) entity;
        if (entry.id == null) {
            // Parameters are 1-based and follow createQuery's column order: 1 is id and 2 is
            // value.
            statement.bindNull(1);
        } else {
            statement.bindString(1, entry.id);
        }
        if (entry.value == null) {
            // value may be null, which the table's value column allows.
            statement.bindNull(2);
        } else {
            statement.bindString(2, entry.value);
        }
    }
}
