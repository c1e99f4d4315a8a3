/*
 * Wraps the chat DbManager and works on t_message with SQL and bound parameters. Each getInstance
 * builds a new wrapper and runs "create table if not exists". The first call creates the table and
 * later calls leave it as it is. AppContext makes one call at start-up so the table exists early.
 */
package cn.com.belterix.chat.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.belterix.chat.bean.XmppMsg;
import cn.com.belterix.clover.AppContext;

import com.lidroid.xutils.db.DbManager;

import java.util.Collections;

/**
 * The chat store: t_message in the chat database, made when first opened.
 */
public class XmppDbTool {

    private final DbManager db;

    private XmppDbTool(DbManager db) {
        this.db = db;
        db.execNonQuery("create table if not exists t_message (uuid text, userid text, groupId text,"
                + " groupName text, friendid text, message text, transtime integer, isRead integer,"
                + " type integer, status integer, messageType integer, r integer, length integer,"
                + " extras text, userName text, name text, sys integer, sysType text, localPath text)");
    }

    /**
     * A null context stands for the running app.
     */
    public static XmppDbTool getInstance(Context ctx) {
        return new XmppDbTool(DbManager.getChatDbUtils(ctx == null ? AppContext.getInstance() : ctx));
    }

    public void updateReceiptStatus(String[] uuids) {
        // Builds one placeholder per uuid; three uuids give "in (?,?,?)". The cast passes the
        // array as the varargs themselves, not as a single argument.
        db.execNonQuery("update t_message set status = 1 where uuid in ("
                + TextUtils.join(",", Collections.nCopies(uuids.length, "?")) + ")", (Object[]) uuids);
    }

    public void insertInnerMessage(XmppMsg msg) {
        db.saveAll(Collections.singletonList(msg));
    }

    /**
     * The user's unread messages counted by sys type: rows of (sysType, count).
     */
    public Cursor countUnread(String userid) {
        // The caller reads column 0 as the type and column 1 as the count, and must close the
        // cursor.
        return db.execQuery("select sysType, count(*) from t_message where userid = ? and isRead = 0"
                + " group by sysType", userid);
    }

    public void markRead(String userid, String sysType) {
        // Marks every unread row of that type for the user as read, so countUnread then leaves
        // that type out.
        db.execNonQuery("update t_message set isRead = 1 where userid = ? and sysType = ?", userid, sysType);
    }
}
