/*
 * Contract for converting one field type between a Cursor column and the value written to the
 * database, and for naming that column's SQLite type.
 */
package tech.galvirix.lkclasslib.db.converter;

import android.database.Cursor;

import tech.galvirix.lkclasslib.db.sqlite.ColumnDbType;

public interface ColumnConverter<T> {

    T getFieldValue(final Cursor cursor, int index);

    Object fieldValue2DbValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
