/*
 * Tests ChatUtils with a fresh stub server and a signed-in "teacher" account: messages built and
 * parsed back, server history imported with recalls and withdrawals, group notices, group lookups
 * from the cache, local file checks, account names, and the chat screen's view binding. Most tests
 * write into the chat database and check it by reading the t_message rows back through one query
 * helper, so each expected value is a single pipe-joined string in uuid order.
 */
package cn.com.belterix.chat;

import static org.junit.Assert.*;

import android.database.Cursor;

import cn.com.belterix.account.Account;
import cn.com.belterix.chat.bean.ChatListResult;
import cn.com.belterix.chat.bean.ChatListResult.ChatBean;
import cn.com.belterix.chat.bean.XmppMsg;
import cn.com.belterix.chat.db.XmppDbTool;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.StubServer;
import cn.com.belterix.clover.album.api.builder.XmppBeanBuilder;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.contact.bean.ForumDTO;

import com.google.gson.Gson;
import com.lidroid.xutils.db.DbManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringJoiner;

import lexin.LexinServer;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatUtilsTest {

    /**
     * The userid and friendid columns that every expected row starts with: the signed-in account
     * 1001 and the peer 1002. The trailing pipe lets the next column's values follow directly.
     */
    private static final String US = "1001@im.chat.example|1002@im.chat.example|";
    private LexinServer server;
    private ChatUtils chat;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        StubServer.signIn("teacher");
        chat = new ChatUtils();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the given columns of every t_message row, ordered by uuid, and joins them all with
     * "|". Rows are not separated from each other, so callers must count columns to read the
     * result. StringJoiner turns a null column into "null", and an empty table gives "".
     */
    private String rows(String columns) {
        Cursor c = DbManager.getChatDbUtils(AppContext.getInstance())
                .execQuery("select " + columns + " from t_message order by uuid");
        StringJoiner s = new StringJoiner("|");
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                s.add(c.getString(i));
            }
        }
        // Closes the cursor so repeated calls in one test do not leave database cursors open.
        c.close();
        return s.toString();
    }

    /**
     * Simulates an incoming message. The bean JSON goes into an XmppMsg, buildMessage serialises
     * it into a Smack body sent from the peer's address with a resource, and parseMessage reads it
     * back under the given id. A null groupId gives a one-to-one message.
     */
    private void receive(String bean, String groupId, String id) {
        XmppMsg sent = new XmppMsg();
        sent.setXmppBean(new XmppBeanBuilder().build(bean));
        sent.setGroupId(groupId);
        sent.setGroupName("G");
        Message message = new Message();
        message.setBody(chat.buildMessage(sent));
        message.setFrom("1002@im.chat.example/android");
        XmppDbTool.getInstance(null).insertInnerMessage(chat.parseMessage(message, id, null));
    }

    @Test
    public void builtMessagesParseBack() {
        // In the voice bean (t 4), size 300 ends up in length and extras stays null. In the type 3
        // bean, length 5 is kept and size moves into extras as "size:120". Both rows arrive unread
        // (isRead 0).
        receive("{'msg':'voice','t':4,'size':300}", null, "p1");
        receive("{'msg':'room 12','t':3,'size':120,'length':5,'thumb':'a'}", "12", "p2");
        assertEquals(US + "null|null|voice|4|300|null|0|" + US + "12|G|room 12|3|5|size:120|0",
                rows("userid, friendid, groupId, groupName, message, messageType, length, extras, isRead"));

        // A body that is not JSON makes parseMessage return null, so receive-style callers would
        // have nothing to insert.
        Message message = new Message();
        message.setBody("hello");
        assertNull(chat.parseMessage(message, "x", null));
        // A body whose msg is this control marker is also rejected with null.
        message.setBody("{'msg':'*r*e*m*o*t*e*c*o*n*t*r*o*l*'}");
        assertNull(chat.parseMessage(message, "x", null));
    }

    /**
     * Builds one server history record sent to peer 1002. scrq is in seconds and is stored as
     * transtime in milliseconds: 1600000000 becomes 1600000000000.
     */
    private static ChatBean rec(String id, String msg, long fid, String name) {
        ChatBean bean = new ChatBean();
        bean.msg_id = id;
        bean.msg = msg;
        bean.fid = fid;
        bean.tid = "1002";
        bean.name = name;
        bean.scrq = 1600000000;
        return bean;
    }

    /**
     * Wraps the records in one ChatListResult page, serialises it with Gson and returns whatever
     * parseMsgRecord reports for that JSON.
     */
    private boolean save(ChatBean... records) throws Exception {
        ChatListResult page = new ChatListResult();
        page.list = Arrays.asList(records);
        return chat.parseMsgRecord(new Gson().toJson(page));
    }

    @Test
    public void recordsAreImported() throws Exception {
        ChatBean hi = rec("r1", "{'msg':'hi'}", 1002, "Li");
        // The suffix after this record's JSON yields groupId 12 and groupName G. The stored
        // userName comes from the JSON's userName (Wu), not from the record's name.
        ChatBean group = rec("r2", "{'msg':'all','userName':'Wu'}[$#12[#$#]G#$]true", 1001, "x");
        assertTrue(save(hi, group));
        assertEquals(US + "null|null|hi|0|Li|1600000000000|0|" + US + "12|G|all|1|Wu|1600000000000|0",
                rows("userid, friendid, groupId, groupName, message, type, userName, transtime, status"));
        // Second batch. r1 repeats. rc (sys 2) names r2 and leaves it with status 1. w1 withdraws
        // r1. nn has no name and is not kept. r3 is new. "bad" is not JSON. w2 is a withdrawal
        // without extras. The result is r2 with status 1 and r3 with status 0.
        assertTrue(save(hi, rec("rc", "{'msg':'r2','sys':2}", 1002, "Li"),
                rec("w1", "{'sysType':'WITHDRAW','extras':{'uuid':'r1'}}", 1002, "Li"),
                rec("nn", "{'msg':'who'}", 1002, null), rec("r3", "{'msg':'new'}", 1002, "Li"),
                rec("bad", "not json", 1002, "Li"), rec("w2", "{'sysType':'WITHDRAW'}", 1002, "Li")));
        assertEquals("r2|1|r3|0", rows("uuid, status"));
        // Importing only a record that is already stored returns false and adds nothing.
        assertFalse(save(group));
        assertEquals("r2|r3", rows("uuid"));
        // A batch holding only a withdrawal returns false, yet it still removes r3.
        assertFalse(save(rec("w3", "{'sysType':'WITHDRAW','extras':{'uuid':'r3'}}", 1002, "Li")));
        assertEquals("r2", rows("uuid"));
    }

    @Test(expected = NumberFormatException.class)
    public void aHostIdThatIsNoNumberFails() throws Exception {
        // A host account whose id "t1" is not a number makes parseMsgRecord throw while it
        // imports.
        AppContext.getInstance().setHost(new Account("t1", null, null));
        save(rec("r1", "{'msg':'hi'}", 1002, "Li"));
    }

    @Test
    public void noticesGroupsFilesAndNames() throws Exception {
        // The group notice is stored already read (isRead 1), with the operator 1002 as name, the
        // type "join" as sysType and 99 as length.
        chat.insertGroupOperateInfo("join", "12", "G", "1002", "{}", 99);
        assertEquals("1001@im.chat.example|groupnull@iphone-feedback|1002|join|99|1",
                rows("userid, friendid, name, sysType, length, isRead"));

        ForumDTO owner = new Gson().fromJson("{'id':12,'fieldId':3,'memberType':'owner'}", ForumDTO.class);
        ForumDTO member = new Gson().fromJson("{'id':13,'fieldId':5}", ForumDTO.class);
        // getGroupMemberType and getGroupId read the group list from this cache key; the list
        // holds the member first, so lookup is by id, not by position.
        AppContext.getInstance().getCacheUtils().writeObject("group_infos", new ArrayList<>(Arrays.asList(member, owner)));
        assertEquals("owner", chat.getGroupMemberType("12"));
        // The owner's id is returned alone, while the member's comes back as id and fieldId joined
        // by a colon, 13:5.
        assertEquals("12", chat.getGroupId(owner));
        assertEquals("13:5", chat.getGroupId(member));

        XmppMsg file = new XmppMsg();
        file.setName("a.txt");
        File path = new File(Constants.buildFilePath() + "a.txt");
        path.createNewFile();
        // A file that exists but is empty still counts as absent.
        assertFalse(chat.isExist(file));
        new FileOutputStream(path).write(1);
        // Once the file has one byte, isExist reports it and also stores its path on the message
        // as localPath.
        assertTrue(chat.isExist(file));
        assertEquals(path.getPath(), file.getLocalPath());

        assertEquals("1002", chat.trimFriendId("1002@x"));
        // The service_name setting supplies the domain part of the account and friend addresses
        // built below.
        AppContext.getInstance().getSettingManager().putString("service_name", "s");
        assertEquals("1001@s", chat.getAccountName());
        assertEquals("1002@s", chat.buildFriendAccount("1002"));
    }

    @Test
    public void chatScreenBindsItsViews() {
        // Builds the chat activity through its full lifecycle so that its view fields are bound.
        var controller = Robolectric.buildActivity(FleafChatView.class).setup();
        var view = controller.get();
        int[] ids = {R.id.fragment_container, R.id.widget_chat_layout, R.id.view_chat_content_listview,
            R.id.view_chat_recorder_box, R.id.view_chat_recorder_bmp, R.id.view_chat_recorder_tips,
            R.id.newMsgCount, R.id.notice, R.id.voiceInput};
        // Fields listed in the same order as ids: each must be the very view found under its id.
        Object[] fields = {view.chatPanel, view.chatInput, view.lvMessages, view.llRecorderBox,
            view.ivRecorderBmp, view.tvRecorderTip, view.newMsgText, view.noticeHeader, view.inputLayout};
        for (int i = 0; i < ids.length; i++) {
            assertSame(view.findViewById(ids[i]), fields[i]);
        }
        // Destroying the activity clears the bound fields, as shown for chatPanel.
        controller.destroy();
        assertNull(view.chatPanel);
    }
}
