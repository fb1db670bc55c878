/*
 * Plain mutable holder for one row's id and value, either of which may be null here.
 */
package entries;

/**
 * A row of the entries table.
 */
public final class EntryModel {
    public String id;
    public String value;

    public EntryModel(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
