package tech.galvirix.lkclasslib.db.sqlite;

/**
 * The SQLite column type a converter stores its field as.
 */
public enum ColumnDbType {
    INTEGER
}
