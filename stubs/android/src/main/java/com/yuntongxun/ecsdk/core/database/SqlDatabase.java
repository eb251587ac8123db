// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core): the storage pieces that the app's
// com.yuntongxun.ecsdk.core.meeting.MeetingStorage is built on.
package com.yuntongxun.ecsdk.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The SDK's database, over an open SQLiteDatabase. Transactions are named by the id that
 * beginTransaction returns; marking or ending one other than the innermost open one does nothing,
 * so ending with -1 (a begin that failed) is harmless.
 */
public class SqlDatabase {

    private final SQLiteDatabase database;
    private final Deque<Integer> openTransactions = new ArrayDeque<Integer>();
    private int lastTransactionId;

    public SqlDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /** Rows of the table that match where (with ? bound to args, in order). */
    public long count(String table, String where, String[] args) {
        return DatabaseUtils.queryNumEntries(database, table, where, args);
    }

    /** The new row's id, or -1 when the insert failed. */
    public long insert(String table, ContentValues values) {
        return database.insert(table, null, values);
    }

    public int beginTransaction() {
        database.beginTransaction();
        lastTransactionId++;
        openTransactions.push(lastTransactionId);
        return lastTransactionId;
    }

    public void setTransactionSuccessful(int transactionId) {
        if (isInnermost(transactionId)) {
            database.setTransactionSuccessful();
        }
    }

    public void endTransaction(int transactionId) {
        if (isInnermost(transactionId)) {
            openTransactions.pop();
            database.endTransaction();
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        return database.compileStatement(sql);
    }

    public Cursor rawQuery(String sql) {
        return database.rawQuery(sql, null);
    }

    private boolean isInnermost(int transactionId) {
        Integer innermost = openTransactions.peek();
        return innermost != null && innermost == transactionId;
    }
}
