/*
 * Holds a chat message's JSON fields as Gson fills them. XmppMsg.setXmppBean copies sys and
 * sysType into its columns and stores the extras map as a JSON string.
 */
package cn.com.belterix.chat.bean;

import java.util.HashMap;

/**
 * The JSON body of a chat message.
 */
public class XmppBean {

    private String msg;
    private int t;
    private int r;
    private String thumb;
    private long length;
    private long size;
    private String userName;
    private String groupId;
    private String groupName;
    private int sys;
    private String sysType;
    /**
     * Stays null when the JSON has no extras. setXmppBean then stores null rather than an empty
     * object.
     */
    private HashMap<String, String> extras;

    public String getMsg() {
        return msg;
    }

    public int getT() {
        return t;
    }

    public int getR() {
        return r;
    }

    public String getThumb() {
        return thumb;
    }

    public long getLength() {
        return length;
    }

    public long getSize() {
        return size;
    }

    public String getUserName() {
        return userName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getSys() {
        return sys;
    }

    public String getSysType() {
        return sysType;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }
}
