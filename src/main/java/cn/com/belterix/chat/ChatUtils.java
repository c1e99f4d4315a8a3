/*
 * Converts chat messages between the XMPP wire form, the server's chat-history JSON and stored
 * XmppMsg rows, and builds the account strings those messages carry. buildMessage serialises a
 * bean and appends a group marker when the message has a group id. parseMessage and createMsg
 * strip that marker before handing the JSON part to XmppBeanBuilder. parseMsgRecord runs createMsg
 * over a history list, skips entries already stored, saves new rows and then deletes withdrawn
 * ones. Account ids take the form "uid@service", and the service name is read from settings on
 * every call.
 */
package cn.com.belterix.chat;

import android.database.Cursor;
import android.text.TextUtils;

import cn.com.belterix.chat.bean.ChatListResult;
import cn.com.belterix.chat.bean.SysType;
import cn.com.belterix.chat.bean.XmppBean;
import cn.com.belterix.chat.bean.XmppMsg;
import cn.com.belterix.chat.db.XmppDbTool;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.album.api.builder.XmppBeanBuilder;
import cn.com.belterix.clover.common.GroupInfoModel;
import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.service.xmpp.filter.MessageFilter;
import cn.com.belterix.contact.bean.ForumDTO;
import cn.com.belterix.util.CollectionUtils;
import cn.com.belterix.util.DateUtils;
import cn.com.belterix.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.db.DbException;
import com.lidroid.xutils.db.DbManager;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class ChatUtils {

    /**
     * Both fields are read once, when the object is built, so AppContext.getInstance() must
     * already be set up by then.
     */
    private SettingManager settingManager = AppContext.getInstance().getSettingManager();
    private AppContext ctx = AppContext.getInstance();

    /**
     * Falls back to the built-in host name when the setting is missing or empty, so every built
     * account string carries a domain.
     */
    private String getServiceName() {
        String temp = settingManager.getString("service_name");
        return TextUtils.isEmpty(temp) ? "im.chat.example" : temp;
    }

    public String getAccountName() {
        String uid = AppContext.getInstance().getHost().getId();
        return uid + "@" + getServiceName();
    }

    /**
     * Cuts at the first "@", so "42@host/res" gives "42", while "42/res" is returned unchanged;
     * null gives "" rather than null.
     */
    public String trimFriendId(String src) {
        String friendId;
        if (src == null) {
            friendId = "";
        } else if (src.contains("@")) {
            int index = src.indexOf("@");
            friendId = src.substring(0, index);
        } else {
            friendId = src;
        }
        return friendId;
    }

    /**
     * Works as the inverse of trimFriendId: an id that already contains "@" is returned as is, a
     * bare "42" gets "@" plus the service name, and null stays null.
     */
    public String buildFriendAccount(String id) {
        String friendId;
        if (id == null) {
            friendId = null;
        } else if (id.contains("@")) {
            friendId = id;
        } else {
            friendId = id + "@" + getServiceName();
        }
        return friendId;
    }

    public String getGroupFriendId() {
        return "groupnull@iphone-feedback";
    }

    /**
     * Field id 3 uses the bare forum id; any other field id is appended after a colon, so id 17
     * with field 5 gives "17:5".
     */
    public String getGroupId(ForumDTO group) {
        String friendId;
        if (group.getFieldId() == 3) {
            friendId = String.valueOf(group.getId());
        } else {
            friendId = String.valueOf(group.getId()) + ":" + String.valueOf(group.getFieldId());
        }
        return friendId;
    }

    public String buildMessage(XmppMsg msg) {
        return buildMessage(msg, null);
    }

    /**
     * The extras are written onto the message's own bean before it is serialised, replacing
     * whatever the bean held, null included.
     */
    public String buildMessage(XmppMsg msg, HashMap<String, String> fileExtras) {
        XmppBean bean = msg.getXmppBean();
        bean.setExtras(fileExtras);
        XmppBeanBuilder builder = new XmppBeanBuilder();
        String m = builder.parse(bean);
        if (!StringUtils.isEmpty(msg.getGroupId())) {
            // For group id "17" and name "Team" this appends "[$#17[#$#]Team#$]true"; createMsg
            // detects the trailing "#$]true" and splits on the same delimiters, so the layout must
            // stay in step with it.
            m += "[$#" + msg.getGroupId() + "[#$#]" + msg.getGroupName() + "#$]" + true;
        }
        return m;
    }

    /**
     * Returns null when the body left after removing the group marker is not JSON, contains the
     * remote-control marker, or yields no bean; marker values for group id and name take
     * precedence over the bean's.
     */
    public XmppMsg parseMessage(Message message, String msgId, String transtime) {
        XmppBeanBuilder builder = new XmppBeanBuilder();
        String m = message.getBody();
        String groupId = null;
        String groupName = null;
        if (MessageFilter.isGroupMessage(m)) {
            groupId = MessageFilter.getGroupId(m);
            groupName = MessageFilter.getGroupName(m);
            // lastIndexOf finds the start of the marker; adding 3 and then subtracting 3 cuts the
            // body just before it, so "{..}[$#17..." keeps "{..}".
            int index = m.lastIndexOf("[$#" + groupId) + 3;
            m = m.substring(0, index - 3);
        }
        XmppBean xb = null;
        if (StringUtils.isJson(m) && !m.contains("*r*e*m*o*t*e*c*o*n*t*r*o*l*")) {
            xb = builder.build(m);
        }
        XmppMsg msg = null;
        if (xb != null) {
            // Drops the resource after "/" so the friend id is the bare sender address.
            int index = message.getFrom().indexOf("/");
            String friendId;
            if (index != -1) {
                friendId = message.getFrom().substring(0, index);
            } else {
                friendId = message.getFrom();
            }
            String userid = getAccountName();

            Date transdate = DateUtils.parse(transtime);
            groupId = groupId == null ? xb.getGroupId() : groupId;
            groupName = groupName == null ? xb.getGroupName() : groupName;
            msg = new XmppMsg(msgId, userid, groupId, groupName, friendId, xb.getMsg(), transdate, 0, 0, -2, xb.getT());
            msg.setXmppBean(xb);
            msg.setR(xb.getR());
            // For types 3 and up, a thumbnail means length takes the bean's length and the size is
            // kept in extras as "size:N"; without a thumbnail, the size goes into length.
            if (xb.getT() >= 3) {
                if (!TextUtils.isEmpty(xb.getThumb())) {
                    msg.setLength(xb.getLength());
                    msg.setExtras("size:" + xb.getSize());
                } else {
                    msg.setLength(xb.getSize());
                }
            }
        }
        return msg;
    }

    /**
     * Builds a row from one history entry, or returns null for a malformed body, a null bean, a
     * sys value of 2, or a missing user name.
     */
    public XmppMsg createMsg(ChatListResult.ChatBean root, XmppBeanBuilder builder) {
        XmppMsg msg = new XmppMsg();
        XmppBean xb = null;
        if (!TextUtils.isEmpty(root.msg)) {
            String m = root.msg;
            // For example, "{..}[$#17[#$#]Team#$]true" gives group id "17", group name "Team" and
            // the JSON part "{..}".
            if (m.contains("#$]" + true)) {
                // 判断消息是否为群聊
                int start = root.msg.indexOf("[$#");
                int end = root.msg.indexOf("[#$#]");
                msg.setGroupId(root.msg.substring(start + "[$#".length(), end));
                start = end;
                end = root.msg.indexOf("#$]");
                msg.setGroupName(root.msg.substring(start + "[#$#]".length(), end));
                m = root.msg.substring(0, root.msg.indexOf("[$#"));
            }
            try {
                xb = builder.build(m);
            } catch (JsonSyntaxException e) {
                return null;
            }

        }
        if (xb == null) {
            msg = null;
        } else {
            // scrq is in seconds; multiplying by the long 1000L gives epoch milliseconds without
            // int overflow.
            msg.setTranstime(new Date(root.scrq * 1000L));
            msg.setMessage(xb.getMsg());
            msg.setUserid(getAccountName());
            msg.setUuid(root.msg_id);
            msg.setMessageType(xb.getT());
            msg.setXmppBean(xb);
            // Unlike parseMessage, only types 3 and 4 get the length and size handling here.
            if (xb.getT() >= 3
                    && xb.getT() < 5) {
                if (!TextUtils.isEmpty(xb.getThumb())) {
                    msg.setLength(xb.getLength());
                    msg.setExtras("size:" + xb.getSize());
                } else {
                    msg.setLength(xb.getSize());
                }
            }
            msg.setUserName(root.name);

            // A sys value of 2 carries a comma-separated list in its text that is passed to
            // updateReceiptStatus; the entry itself is not stored.
            if (msg.getSys() == 2) {
                XmppDbTool dbTool = XmppDbTool.getInstance(null);
                dbTool.updateReceiptStatus(msg.getMessage().split(","));
                return null;
            }

            // For group messages the sender's name comes from the bean, not from root.name.
            if (msg.getGroupId() != null) {
                //群
                msg.setUserName(xb.getUserName());
            }
            // When the logged-in host sent the entry, it gets type 1 and the peer is the recipient
            // tid; otherwise it gets type 0 and the peer is the sender fid. The host id must parse
            // as a long.
            if (root.fid == Long.valueOf(ctx.getHost().getId())) {
                msg.setType(1);
                msg.setFriendid(buildFriendAccount(root.tid));
            } else {
                msg.setType(0);
                msg.setFriendid(buildFriendAccount(root.fid + ""));
            }
            // Entries still without a user name at this point are dropped.
            if (msg.getUserName() == null) {
                return null;
            }
        }
        return msg;
    }

    /**
     * 解析消息记录
     * @param msgRecordRoot
     */
    public boolean parseMsgRecord(String msgRecordRoot) throws DbException {
        // Returns true only if at least one new non-withdraw message was saved, so a batch holding
        // only withdrawals returns false; malformed JSON makes Gson throw to the caller.
        boolean haveNewMsg = false;

        if (TextUtils.isEmpty(msgRecordRoot)) {
            return false;
        }

        ChatListResult listResult = new Gson().fromJson(msgRecordRoot,
                ChatListResult.class);
        if (!CollectionUtils.isEmpty(listResult.list)) {
            List<String> uuids = new ArrayList<>();

            // Collects the uuids of this account's rows with sys '0' so history entries already
            // stored are skipped; rows with other sys values are not collected here.
            String sql = "select uuid from t_message where userid = '" + getAccountName()
                    + "' and sys = '0';";
            Cursor result = DbManager.getChatDbUtils(ctx).execQuery(sql);
            if (result != null && result.moveToFirst()) {
                do {
                    uuids.add(result.getString(0));
                } while (result.moveToNext());
            }
            // The cursor is closed even when it held no rows.
            if (result != null) {
                result.close();
            }
            List<XmppMsg> msgList = new ArrayList<>(),
                    withDrawList = new ArrayList<>();
            XmppMsg msg;
            XmppBeanBuilder builder = new XmppBeanBuilder();
            for (ChatListResult.ChatBean item : listResult.list) {
                // List.contains scans the whole list, so this check grows with both the history
                // size and the number of stored rows.
                if (uuids.contains(item.msg_id)) {
                    continue;
                }
                msg = createMsg(item, builder);
                if (msg == null) {
                    continue;
                }
                // Withdraw notices are not saved; their extras hold JSON whose "uuid" names the
                // message to remove.
                if (SysType.WITHDRAW.getSysTypeValue().equals(msg.getSysType())) {
                    withDrawList.add(msg);
                } else {
                    msgList.add(msg);
                }
            }
            if (msgList.size() > 0){
                haveNewMsg = true;
                DbManager.getChatDbUtils(ctx).saveAll(msgList);
            }
            // 处理撤回消息
            // Any new messages are already saved before this point, so any failure while
            // deleting withdrawn ones is swallowed and does not undo the save.
            try{
                if (withDrawList.size() > 0) {
                    List<String> uuidList = new ArrayList<>(withDrawList.size());
                    for (XmppMsg xm : withDrawList) {
                        // Withdraw notices whose extras are not JSON contribute no uuid.
                        if (StringUtils.isJson(xm.getExtras())) {
                            uuidList.add(new JSONObject(xm.getExtras()).getString("uuid"));
                        }
                    }
                    // The delete is limited to rows of the current account.
                    WhereBuilder whereBuilder = WhereBuilder.b("uuid", "in", uuidList)
                            .and("userId", "=", getAccountName());
                    DbManager.getChatDbUtils(ctx).delete(XmppMsg.class, whereBuilder);
                }
            } catch (Exception e) {
                // to do nothing
            }

        }
        return haveNewMsg;
    }

    /**
     * 插入群组操作提示
     */
    public void insertGroupOperateInfo(String type, String groupId, String groupName,
                                       String fromId, String extras, long msgTime) {
        String uuid = StringUtils.getUUID();
        // Creates a local notice row with a fresh uuid, the current account, the fixed group
        // friend id and the current time, passing 3 in the last constructor slot where
        // parseMessage passes the bean type.
        XmppMsg msg = new XmppMsg(uuid, getAccountName(),
                groupId, groupName, getGroupFriendId(), null,
                new Date(), 1, 0,
                -2, 3);
        // fromId goes into name and msgTime goes into the length field; readers of these notices
        // must look for them there.
        msg.setName(fromId);
        msg.setExtras(extras);
        msg.setLength(msgTime);
        msg.setSysType(type);
        XmppDbTool dbTool = XmppDbTool.getInstance(ctx);
        dbTool.insertInnerMessage(msg);

    }

    /**
     * Returns the member type of the cached group whose id string equals groupId, or null for an
     * empty id, an empty cache or no match.
     */
    public String getGroupMemberType(String groupId) {
        String memberType = null;
        if (StringUtils.isEmpty(groupId)) {
            return null;
        }
        List<ForumDTO> groupInfos = GroupInfoModel.sInstance.get().getGroupInfos();
        if (groupInfos == null || groupInfos.size() <= 0) {
            return null;
        }
        for (ForumDTO dto : groupInfos) {
            if (groupId.equals(dto.getId() + "")) {
                memberType = dto.getMemberType();
                break;
            }
        }
        return memberType;
    }

    /**
     * Uses the stored local path, or else the default file directory plus the message name; the
     * path is recorded on the message only when that file exists and is non-empty, so a
     * zero-length file counts as missing.
     */
    public boolean isExist(XmppMsg msg) {
        String url = msg.getLocalPath();
        if (url == null) {
            url = Constants.buildFilePath() + msg.getName();
        }
        File file = new File(url);
        if (file.exists() && file.length() > 0) {
            msg.setLocalPath(url);
            return true;
        }
        return false;
    }
}
