/*
 * Stores, updates, reads and deletes chat message rows in one table of the account's database,
 * mapping each InviteMessage getter to a column and each column back to a setter. The column
 * constants are the same names DbOpenHelper's create statement uses, so the two must change
 * together. Every method gets its connection from the helper built in the constructor. Some
 * methods close that connection when they finish and others leave it open; the helper opens it
 * again on the next getWritableDatabase or getReadableDatabase call. Reads filter by group ID and
 * return new InviteMessage objects, either all matching rows or one page of them.
 */
package com.velneria.partywork.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：InviteMessgeDao
 * @class describe 数据库表名及表字段
 */
public class InviteMessgeDao {
    /**
     * DbOpenHelper's create and drop statements use this name too. Rows for every group share this
     * one table and are told apart only by the groupid column.
     */
    public static final String TABLE_NAME = "groupmsg";

    //内容主体  文本内容
    public static final String CONTENT_BODY = "content";
    //内容 类型
    public static final String CONTENT_TYPE = "type";
    //消息 ID
    public static final String MESSAGE_ID = "msgid";
    //图片 宽度
    public static final String IMAGE_WIDTH = "width";
    //图片 高度
    public static final String IMAGE_HEIGHT = "height";
    //分享活动ID
    public static   final String SHARE_ID="activityID";
    //分享标题
    public static   final String SHARE_TITLE="title";
    //分享内容摘要
    public static   final String SHARE_SNIPPEINFO="snippeInfo";
    //分享手机地址
    public static   final String SHARE_HTMLPATH="mobileHtmlPath";
    //分享视频地址
    public static   final String SHARE_VIDEOPATHS="videoPaths";
    //分享时间
    public static   final String SHARE_SHOWTIME="showCreatTime";
    //分享缩略图地址
    public static   final String SHARE_IMAGEPATH="imagePath";

    //用户 ID
    public static final String COLUMN_NAME_ID = "userid";
    /**
     * Both read methods and deleteMessage select rows by this column alone.
     */
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_GROUP_Name = "groupname";
    //消息发送人
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_REASON = "reason";
    /**
     * This is the only column updateMessage changes, and it matches rows by msgid.
     */
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_ISINVITEFROMME = "isInviteFromMe";
    /**
     * The table declares this column TEXT, so SQLite stores the long time as text; the read
     * methods convert it back with getLong.
     */
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_DURATION = "duration";
    //头像
    public static final String COLUMN_HEAD = "head";
    //昵称
    public static final String COLUMN_NAME_NICK = "nick";
    //头像
    public static final String COLUMN_NAME_AVATAR = "avatar";
    //语音路径
    public static final String COLUMN_NAME_VOICEFILE = "voiceFile";

    /**
     * Each DAO owns its own helper. Building it also makes it DbOpenHelper's static instance and
     * fixes which account's file this DAO uses for its whole life.
     */
    private DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = new DbOpenHelper(context);
    }

    /**
     * 消息数据存储到本地数据库中
     * @param message 要保存的消息
     * @return 新插入行的ID，未保存时为0
     */
    public synchronized long saveMessage(InviteMessage message) {
        // The connection is opened before the null check, so even a null message creates the file
        // and table if they are absent. synchronized locks only this method on this DAO object;
        // the other methods take no lock.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (message == null) {
            return 0;
        }
        if(db.isOpen()) {
            // Every table column except isInviteFromMe is filled from the message, so the insert
            // leaves isInviteFromMe NULL.
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_FROM, message.getFrom());
            values.put(COLUMN_NAME_ID, message.getId());
            values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
            values.put(COLUMN_NAME_GROUP_Name, message.getGroupName());
            values.put(COLUMN_NAME_REASON, message.getReason());
            values.put(COLUMN_NAME_TIME, message.getTime());
            values.put(COLUMN_NAME_NICK, message.getName());
            values.put(COLUMN_NAME_AVATAR, message.getAvatar());
            values.put(COLUMN_NAME_VOICEFILE, message.getVoiceFile());
            values.put(COLUMN_NAME_DURATION, message.getDuration());
            values.put(COLUMN_HEAD, message.getHead());
            values.put(CONTENT_BODY, message.getContent());
            values.put(CONTENT_TYPE, message.getType());
            values.put(MESSAGE_ID, message.getMsgId());
            values.put(COLUMN_NAME_STATUS, message.getStatus());
            values.put(IMAGE_WIDTH, message.getImageWidth());
            values.put(IMAGE_HEIGHT, message.getImageHeight());
            values.put(SHARE_ID, message.getActivityID());
            values.put(SHARE_TITLE, message.getTitle());
            values.put(SHARE_SNIPPEINFO, message.getSnippeInfo());
            values.put(SHARE_HTMLPATH, message.getMobileHtmlPath());
            values.put(SHARE_VIDEOPATHS, message.getVideoPaths());
            values.put(SHARE_SHOWTIME, message.getShowCreatTime());
            values.put(SHARE_IMAGEPATH, message.getImagePath());
            // SQLiteDatabase.insert returns the new row ID, or -1 if the insert fails, so callers
            // can receive -1 as well as 0. No column is a unique key, so saving the same message
            // twice stores two rows.
            return db.insert(TABLE_NAME, null, values);
        }else {
            return 0;
        }
    }


    /**
     * 更新消息状态
     * @param msgId  消息ID
     * @param status 消息状态
     */
    public void updateMessage(String msgId, int status) {
        // The match uses msgId + "", so a null msgId becomes the text null and matches only a
        // stored msgid with exactly that text. A msgId with no stored row changes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_STATUS, status);
            // 修改条件
            String whereClause = "msgid = ?";
            // 修改添加参数
            String[] whereArgs = { msgId + "" };
            // 更新msgId这条的状态为status
            db.update(TABLE_NAME, values, whereClause, whereArgs);
            // Closing here means the next call on this DAO opens the database again through the
            // helper; saveMessage and the read methods leave it open.
            db.close();
        }
    }


    /**
     * 更新消息头像
     * @param userId  用户ID
     * @param head    头像
     */
    public void updateUserPhoto(String userId, String head) {
        // The match is on userid alone, so every stored row from this user, in every group, gets
        // the new head value.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_HEAD, head);
            // 修改条件
            String whereClause = "userid = ?";
            // 修改添加参数
            String[] whereArgs = { userId + "" };
            // 更新userId的头像为head
            db.update(TABLE_NAME, values, whereClause, whereArgs);
            db.close();
        }
    }

    /**
     * 更新消息昵称
     * @param userId  用户ID
     * @param nick    昵称
     */
    public void updateUserNICk(String userId, String nick) {
        // Works like updateUserPhoto but writes the nick column. A userId with no rows leaves the
        // table unchanged, and the connection is closed afterwards.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_NICK, nick);
            // 修改条件
            String whereClause = "userid = ?";
            // 修改添加参数
            String[] whereArgs = { userId + "" };
            // 更新userId的昵称为nick
            db.update(TABLE_NAME, values, whereClause, whereArgs);
            db.close();
        }
    }


    /**
     * 获取消息列表
     * @param A 群聊ID
     * @param B 未使用
     * @return 该群聊的全部消息
     */
    public List<InviteMessage> getMessagesList(String A,String B) {
        // Only the cursor is closed here; the database handle stays open for later calls.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        if (db.isOpen()) {
            // Passing null columns returns every column. No orderBy is given, so rows come back in
            // SQLite's scan order. String.valueOf turns a null A into the text null, which matches
            // only a stored group ID with that text.
            Cursor cursor = db.query(TABLE_NAME, null, COLUMN_NAME_GROUP_ID + " = ?",new String[]{String.valueOf(A)},
                    null, null, null);
            // Columns are looked up by name on each row, so their order in the create statement
            // does not matter; only the names must match the table.
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                String userId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
                String from = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM));
                String groupId = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_GROUP_ID));
                String groupName = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_GROUP_Name));
                String reason = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_REASON));
                long time = cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
                String avatar = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR));
                String voicefile = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VOICEFILE));
                int voiceFileDuration = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_DURATION));
                String head = cursor.getString(cursor.getColumnIndex(COLUMN_HEAD));
                String content = cursor.getString(cursor.getColumnIndex(CONTENT_BODY));
                String msgId = cursor.getString(cursor.getColumnIndex(MESSAGE_ID));
                String type = cursor.getString(cursor.getColumnIndex(CONTENT_TYPE));
                int status = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS));
                int width = cursor.getInt(cursor.getColumnIndex(IMAGE_WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(IMAGE_HEIGHT));
                String activityID= cursor.getString(cursor.getColumnIndex(SHARE_ID));
                String title= cursor.getString(cursor.getColumnIndex(SHARE_TITLE));
                String snippeInfo= cursor.getString(cursor.getColumnIndex(SHARE_SNIPPEINFO));
                String mobileHtmlPath= cursor.getString(cursor.getColumnIndex(SHARE_HTMLPATH));
                String videoPaths= cursor.getString(cursor.getColumnIndex(SHARE_VIDEOPATHS));
                String showCreatTime= cursor.getString(cursor.getColumnIndex(SHARE_SHOWTIME));
                String imagePath= cursor.getString(cursor.getColumnIndex(SHARE_IMAGEPATH));

                msg.setMsgId(msgId);
                msg.setImageWidth(width);
                msg.setImageHeight(height);
                msg.setId(userId);
                msg.setFrom(from);
                msg.setGroupId(groupId);
                msg.setGroupName(groupName);
                msg.setReason(reason);
                msg.setTime(time);
                msg.setName(name);
                msg.setAvatar(avatar);
                msg.setVoiceFile(voicefile);
                msg.setDuration(voiceFileDuration);
                msg.setHead(head);
                msg.setContent(content);
                msg.setType(type);
                msg.setStatus(status);
                msg.setActivityID(activityID);
                msg.setTitle(title);
                msg.setSnippeInfo(snippeInfo);
                msg.setMobileHtmlPath(mobileHtmlPath);
                msg.setVideoPaths(videoPaths);
                msg.setShowCreatTime(showCreatTime);
                msg.setImagePath(imagePath);


                // One new InviteMessage is made per row, and the second parameter is never read.
                msgs.add(msg);
            }
            cursor.close();
        }
        // Returns an empty list, never null, when the connection is not open or no row has this
        // group ID.
        return msgs;
    }

    /**
     * Uses the same filter and row mapping as getMessagesList but returns only one page. B is not
     * read here either, and A + "" turns a null group ID into the text null.
     */
    public List<InviteMessage> getMessages(String A, String B, int start,
                                           int pageCount) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        if (db.isOpen()) {
            // 条件
            String selection = COLUMN_NAME_GROUP_ID + " = ?";
            // 添加条件参数
            String[] args = { A + "" };
            // 分页：偏移量,条数
            String limit = start + "," + pageCount;
            // The limit text is offset,count. For example, start 20 and pageCount 10 give "20,10",
            // which skips 20 rows and returns up to 10. With no orderBy, which rows land on a page
            // follows SQLite's scan order, not the time column.
            Cursor cursor = db.query(TABLE_NAME, null, selection, args, null,
                    null, null, limit);

            // This row-to-object mapping repeats the one in getMessagesList, so a new column must
            // be read in both methods as well as saved in saveMessage.
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                String userId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
                String from = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM));
                String groupId = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_GROUP_ID));
                String groupName = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_GROUP_Name));
                String reason = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_REASON));
                long time = cursor.getLong(cursor
                        .getColumnIndex(COLUMN_NAME_TIME));
                String name = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_NICK));
                String avatar = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR));
                String voicefile = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VOICEFILE));
                int voiceFileDuration = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_DURATION));
                String head = cursor.getString(cursor.getColumnIndex(COLUMN_HEAD));
                String content = cursor.getString(cursor.getColumnIndex(CONTENT_BODY));
                String msgId = cursor.getString(cursor.getColumnIndex(MESSAGE_ID));
                String type = cursor.getString(cursor.getColumnIndex(CONTENT_TYPE));
                int status = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS));
                int width = cursor.getInt(cursor.getColumnIndex(IMAGE_WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(IMAGE_HEIGHT));
                String activityID= cursor.getString(cursor.getColumnIndex(SHARE_ID));
                String title= cursor.getString(cursor.getColumnIndex(SHARE_TITLE));
                String snippeInfo= cursor.getString(cursor.getColumnIndex(SHARE_SNIPPEINFO));
                String mobileHtmlPath= cursor.getString(cursor.getColumnIndex(SHARE_HTMLPATH));
                String videoPaths= cursor.getString(cursor.getColumnIndex(SHARE_VIDEOPATHS));
                String showCreatTime= cursor.getString(cursor.getColumnIndex(SHARE_SHOWTIME));
                String imagePath= cursor.getString(cursor.getColumnIndex(SHARE_IMAGEPATH));
                msg.setMsgId(msgId);
                msg.setImageWidth(width);
                msg.setImageHeight(height);

                msg.setId(userId);
                msg.setFrom(from);
                msg.setGroupId(groupId);
                msg.setGroupName(groupName);
                msg.setReason(reason);
                msg.setTime(time);
                msg.setName(name);
                msg.setAvatar(avatar);
                msg.setVoiceFile(voicefile);
                msg.setDuration(voiceFileDuration);
                msg.setHead(head);
                msg.setContent(content);
                msg.setType(type);
                msg.setStatus(status);
                msg.setActivityID(activityID);
                msg.setTitle(title);
                msg.setSnippeInfo(snippeInfo);
                msg.setMobileHtmlPath(mobileHtmlPath);
                msg.setVideoPaths(videoPaths);
                msg.setShowCreatTime(showCreatTime);
                msg.setImagePath(imagePath);
                msgs.add(msg);
            }
            cursor.close();
        }
        // An empty list means either the connection was not open or start is at or past the number
        // of matching rows.
        return msgs;
    }

    /**
     * 根据groupId  删除表中数据
     *
     * @param groupId 群聊ID
     */
    public void deleteMessage(String groupId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()) {
            // Removes every row with that group ID and reports no count. Unlike deleteALLMessage,
            // it leaves the connection open.
            db.delete(TABLE_NAME, COLUMN_NAME_GROUP_ID + " = ?",new String[]{groupId});
        }
    }


    /**
     * 删除表中全部数据
     */
    public void deleteALLMessage() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()) {
            // Empties the table in the current account's file only; the table itself stays, so
            // later saves need no onCreate.
            String sql = "DELETE FROM " + TABLE_NAME;
            db.execSQL(sql);
        }
        if (db != null) {
            // The close runs even when the delete was skipped because the connection was not open.
            db.close();
        }
    }


}
