/*
 * Maps one chat message to a t_message row. XmppDbTool creates that table with a column for every
 * field except xmppBean, and stores rows with saveAll. The parsed body lives in the transient
 * xmppBean. setXmppBean copies sys, sysType and extras from it into columns, so that data survives
 * in the row. A message read back therefore carries only those columns of its body.
 */
package cn.com.belterix.chat.bean;

import com.google.gson.Gson;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A chat message, one row of t_message. isRead: 0 unread, 1 read; type: 0 incoming, 1 outgoing;
 * status: 1 once the peer's receipt came; sys: 0 chat, 2 receipt, else system.
 */
@Table(name = "t_message")
public class XmppMsg {

    /**
     * updateReceiptStatus finds a message by this value when a receipt arrives.
     */
    private String uuid;
    private String userid;
    private String groupId;
    private String groupName;
    private String friendid;
    private String message;
    private Date transtime;
    /**
     * countUnread counts rows where this is 0. markRead sets it to 1 for a whole sys type at once.
     */
    private int isRead;
    private int type;
    private int status;
    private int messageType;
    private int r;
    private long length;
    private String extras;
    private String userName;
    private String name;
    private int sys;
    /**
     * countUnread groups by this value and markRead filters on it. Rows with a null sysType group
     * together, but markRead's "sysType = ?" never matches them.
     */
    private String sysType;
    private String localPath;
    private transient XmppBean xmppBean;

    public XmppMsg() {
    }

    /**
     * Leaves r, length, extras, userName, name, sys, sysType and localPath at null or 0. Until
     * setXmppBean runs, sys 0 makes the message count as chat.
     */
    public XmppMsg(String uuid, String userid, String groupId, String groupName, String friendid,
            String message, Date transtime, int isRead, int type, int status, int messageType) {
        this.uuid = uuid;
        this.userid = userid;
        this.groupId = groupId;
        this.groupName = groupName;
        this.friendid = friendid;
        this.message = message;
        this.transtime = transtime;
        this.isRead = isRead;
        this.type = type;
        this.status = status;
        this.messageType = messageType;
    }

    public XmppBean getXmppBean() {
        return xmppBean;
    }

    public void setXmppBean(XmppBean xmppBean) {
        this.xmppBean = xmppBean;
        // xmppBean must not be null. The field is assigned first, then the getters are called on
        // it.
        sys = xmppBean.getSys();
        sysType = xmppBean.getSysType();
        // A map {k=v} becomes the text {"k":"v"}. With no map the column is null, not "{}".
        extras = xmppBean.getExtras() == null ? null : new Gson().toJson(xmppBean.getExtras());
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setTranstime(Date transtime) {
        this.transtime = transtime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSys() {
        return sys;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getSysType() {
        return sysType;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
