/*
 * Persists meeting records in the meetings SQLite table through the SqlDatabase passed to the
 * constructor. It offers single and batch inserts, a count by type, and a lookup from the unlisten
 * number to the meeting number. The table and its two unique indexes come from CREATE_STATEMENTS,
 * which MeetingTable hands out. That table must exist before any other call here.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.logging.Logger2;
import com.yuntongxun.ecsdk.core.utils.StringUtils2;
import com.yuntongxun.ecsdk.core.storage.BaseStorage;
import com.yuntongxun.ecsdk.core.database.SqlDatabase;
import com.yuntongxun.ecsdk.core.database.TableDefinition;

import java.util.List;

public final class MeetingStorage extends BaseStorage {

    /**
     * Used by every query and write in this class; no method here opens or closes it.
     */
    private final SqlDatabase database;

    public MeetingStorage(SqlDatabase database) {
        this.database = database;
    }

    /**
     * 按会议类型查询会议数
     */
    public final long countByType(int type) {
        String where = "type=?";
        // The type is bound as its decimal text, e.g. type 2 becomes the argument "2" for the
        // placeholder.
        return database.count("meetings", where,
                new String[]{
                        String.valueOf(type),
                });
    }

    /**
     * 添加会议信息
     */
    public final long insertMeeting(MeetingInfo meetingInfo) {
        // meetingNo is the primary key, so a null info or an empty number returns -1 without
        // touching the database.
        if (meetingInfo == null || StringUtils2.isNullOrEmpty(meetingInfo.meetingNo)) {
            return -1L;
        }
        // reserved1 is left out and the column has no default, so it is stored as NULL.
        ContentValues values = new ContentValues();
        values.put("meetingNo", meetingInfo.meetingNo);
        values.put("type", meetingInfo.type);
        values.put("listen", meetingInfo.listen);
        values.put("meetingNoUnlisten", meetingInfo.meetingNoUnlisten);
        values.put("reserved2", meetingInfo.reserved2);
        return database.insert("meetings", values);
    }

    /**
     * 批量插入会议信息
     */
    public final boolean insertMeetings(List<MeetingInfo> meetingInfos) {
        int transactionId = -1;
        SQLiteStatement statement = null;
        try {
            // The transaction is opened before the empty check. An empty list therefore still
            // reaches endTransaction in finally, is never marked successful, and returns false.
            transactionId = database.beginTransaction();
            if(meetingInfos.isEmpty()) {
                return false;
            }
            // One compiled statement is reused for every row by rebinding its five placeholders in
            // column order.
            statement = database.compileStatement("INSERT INTO meetings (meetingNo , type , listen , meetingNoUnlisten , reserved2) VALUES (?,?,?,?,?)");

            for (int i = 0; i < meetingInfos.size(); i++) {
                MeetingInfo meetingInfo = meetingInfos.get(i);
                statement.bindString(1, meetingInfo.meetingNo);
                statement.bindLong(2, meetingInfo.type);
                statement.bindLong(3, meetingInfo.listen);
                statement.bindString(4, meetingInfo.meetingNoUnlisten);
                statement.bindString(5, meetingInfo.reserved2);
                statement.executeInsert();
            }
            // Reached only when every row was inserted; an exception from any row skips it, is
            // logged, and makes the method return false.
            database.setTransactionSuccessful(transactionId);
        } catch (Exception e) {
            Logger2.error("ECSDK.MeetingStorage", e, "");
            return false;
        } finally {
            // statement is still null when the list was empty or compileStatement threw, hence the
            // check before closing.
            if (statement != null) {
                statement.close();
            }
            // Runs on every path, including the early return, with the id that beginTransaction
            // gave.
            database.endTransaction(transactionId);
        }
        return true;
    }


    /**
     * @param meetingNoUnlisten 查询会议的监听或非监听号码
     */
    public final String findMeetingNoByUnlistenNo(String meetingNoUnlisten) {
        // Escape single quotes so the value stays inside the SQL string literal
        String escaped = String.valueOf(meetingNoUnlisten).replace("'", "''");
        // A null argument becomes the text "null" through String.valueOf, so it matches only rows
        // holding that text, never SQL NULL.
        String queryCandidates = "select meetingNo from meetings where meetingNoUnlisten = '" + escaped + "'";

        String meetingNos = null;
        Cursor cursor = database.rawQuery(queryCandidates);

        // The last row is taken; the unique index on meetingNoUnlisten allows at most one match
        // for a non-null value, and with no match the method returns null.
        if (cursor.moveToLast()) {
            meetingNos = cursor.getString(0);
        }
        cursor.close();
        return meetingNos;
    }





    /**
     * meetingNo is both the primary key and uniquely indexed; the second index keeps each non-null
     * meetingNoUnlisten unique.
     */
    public final static String[] CREATE_STATEMENTS = new String[] {
            "CREATE TABLE IF NOT EXISTS meetings ( meetingNo TEXT default ''  PRIMARY KEY , \n"
                    + " meetingNoUnlisten TEXT,  \n listen  INT,\n type  INT,\n reserved1 INT,\n reserved2 TEXT);",
            "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoIndex ON meetings (meetingNo)",
            "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoUnlistenIndex ON meetings (meetingNoUnlisten)",


    };

    // Table definition of the meetings table and its indexes
    public static final class MeetingTable implements TableDefinition{
        @Override
        public String[] getCreateStatements() {
            // Returns the CREATE_STATEMENTS array itself, not a copy.
            return CREATE_STATEMENTS;
        }
    }


}
