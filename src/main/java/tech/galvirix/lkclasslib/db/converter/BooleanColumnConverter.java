/*
 * Maps a Boolean field to an INTEGER column, writing 1 or 0 and keeping null as SQL NULL in both
 * directions.
 */
package tech.galvirix.lkclasslib.db.converter;

import android.database.Cursor;

import tech.galvirix.lkclasslib.db.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {
    @Override
    public Boolean getFieldValue(final Cursor cursor, int index) {
        // Only a stored 1 reads as true; any other non-null integer, e.g. 2, reads as false.
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Object fieldValue2DbValue(Boolean fieldValue) {
        return fieldValue == null ? null : (fieldValue ? 1 : 0);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
