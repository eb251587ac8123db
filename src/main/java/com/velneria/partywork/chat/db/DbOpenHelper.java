/*
 * Creates and versions a SQLite database for each account. It holds one message table whose column
 * names are the constants of InviteMessgeDao. The file name is read from the stored account
 * preference when the constructor runs, so each account gets its own file. onCreate builds the
 * table, and onUpgrade drops it and rebuilds it. Each constructor call also replaces the static
 * instance that closeDB later closes.
 */
package com.velneria.partywork.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velneria.partywork.app.InfoFinlist;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * 类名：DbOpenHelper
 * @class describe 数据库类
 */

public class DbOpenHelper extends SQLiteOpenHelper{
    
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files. That is the only way a
     * changed create statement reaches databases that already exist, because onCreate runs only
     * when the file is new.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Every constructor sets this, so it refers to the most recently built helper, not necessarily
     * the one closeDB is called on.
     */
    private static DbOpenHelper instance;

    //存储在本地数据库的数据类型有文本，语音，分享活动链接

    private static String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
            + InviteMessgeDao.TABLE_NAME + " ("
            + InviteMessgeDao.COLUMN_NAME_ID + " TEXT, "//用户ID
            + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "//消息发送人
            + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "//群聊ID
            + InviteMessgeDao.COLUMN_NAME_GROUP_Name + " TEXT, "//群聊名字
            + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "//状态
            + InviteMessgeDao.COLUMN_NAME_ISINVITEFROMME + " INTEGER, "// isInviteFromMe
            + InviteMessgeDao.COLUMN_NAME_NICK + " TEXT, "//昵称
            + InviteMessgeDao.COLUMN_NAME_AVATAR + " TEXT, "//头像
            + InviteMessgeDao.COLUMN_NAME_VOICEFILE +" TEXT, "//语音地址
            + InviteMessgeDao.COLUMN_NAME_DURATION +" INTEGER, "//语音时长
            + InviteMessgeDao.COLUMN_HEAD +" TEXT, "//头像
            + InviteMessgeDao.CONTENT_BODY +" TEXT, "//内容
            + InviteMessgeDao.CONTENT_TYPE +" TEXT, "//类型
            + InviteMessgeDao.MESSAGE_ID +" TEXT, "//消息ID
            + InviteMessgeDao.IMAGE_WIDTH +" INTEGER,"//图片宽度
            + InviteMessgeDao.IMAGE_HEIGHT +" INTEGER,"//图片高度
            + InviteMessgeDao.SHARE_ID +" TEXT,"//分享活动ID
            + InviteMessgeDao.SHARE_TITLE +" TEXT,"//分享标题
            + InviteMessgeDao.SHARE_SNIPPEINFO +" TEXT,"//分享摘要
            + InviteMessgeDao.SHARE_HTMLPATH +" TEXT,"//分享手机地址
            + InviteMessgeDao.SHARE_VIDEOPATHS +" TEXT,"//分享视频
            + InviteMessgeDao.SHARE_SHOWTIME +" TEXT,"//创建时间
            + InviteMessgeDao.SHARE_IMAGEPATH +" TEXT,"//缩略图
            + InviteMessgeDao.COLUMN_NAME_TIME + " TEXT); ";

    /**
     * 按当前账号打开对应的数据库
     */
    public DbOpenHelper(Context context) {
        // The name is fixed at construction, so if the stored account changes, this helper keeps
        // opening the old file until a new helper is built.
        super(context, getUserDatabaseName(context), null, DATABASE_VERSION);
        instance = this;
    }

    /**
     * 以 账号 + "_partywork.db" 作为本地数据库名，每个账号一个数据库
     */

    private static String getUserDatabaseName(Context context) {
        Log.e("\u6570\u636e\u5e93\u521b\u5efa", LKPrefUtil.getString(InfoFinlist.ACCOUNT,""));
        // For an account value of u1, the file is u1_partywork.db.
        return LKPrefUtil.getString(InfoFinlist.ACCOUNT,"") + "_partywork.db";
    }

    /**
     * 创建时执行建表语句
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the file has no table yet, so column changes here
        // do not reach existing files unless DATABASE_VERSION is raised.
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
    }

    /**
     * 更新时删除旧表并重新建表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping the table discards every stored message before onCreate rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS "+InviteMessgeDao.TABLE_NAME);
        Log.e("chao","\u6578\u64da\u5eab\u66f4\u65b0\u57f7\u884c");
        onCreate(db);
    }

    /**
     * 数据库关闭
     */
    public void closeDB(){
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
