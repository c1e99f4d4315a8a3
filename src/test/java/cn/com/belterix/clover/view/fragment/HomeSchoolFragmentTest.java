/*
 * Checks the class home screen of MainActivity: its badges, its header buttons and the plus menu,
 * for different signed-in accounts and school types. unread inserts unread notice rows for the
 * host, and badges reads the three counters. tap turns whatever a click did into a string. It
 * checks first for a shown dialog (its message), then for a started activity (class, action and
 * extras), then for a fragment over the content view (class and arguments, which it pops).
 */
package cn.com.belterix.clover.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.belterix.chat.ChatUtils;
import cn.com.belterix.chat.bean.XmppMsg;
import cn.com.belterix.chat.db.XmppDbTool;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.StubServer;
import cn.com.belterix.clover.enums.CustomVersion;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.view.MainActivity;
import cn.com.belterix.lechat.core.model.XmppMsgController;
import cn.com.belterix.tweet.NotePubView;

import com.widget.path.PathMenuWindow.MenuAction;

import lexin.LexinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeSchoolFragmentTest {

    private LexinServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // SCHOOL_TYPE is static and the last test changes it, so it is reset here.
        Constants.SCHOOL_TYPE = CustomVersion.NORMAL;
    }

    /**
     * Each row has only the host account and a system type, which is all the badge counts read
     * here.
     */
    private void unread(String... sysTypes) {
        for (String type : sysTypes) {
            XmppMsg msg = new XmppMsg();
            msg.setUserid(new ChatUtils().getAccountName());
            msg.setSysType(type);
            XmppDbTool.getInstance(null).insertInnerMessage(msg);
        }
    }

    /**
     * Signs in before the screen is built, so the screen reads that account's data.
     */
    private void open(String user) throws Exception {
        StubServer.signIn(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Gives each badge's text, or "-" when the badge is hidden, in the order tweet, notice,
     * homework.
     */
    private String badges() {
        String shown = "";
        for (int id : new int[] {R.id.tv_tweet_count, R.id.tv_notice_count, R.id.tv_homework_count}) {
            TextView badge = main.findViewById(id);
            shown += badge.getVisibility() == View.VISIBLE ? badge.getText() : "-";
        }
        return shown;
    }

    /**
     * The last dotted part of the name, followed by each extra's value in the bundle's key order.
     * A null bundle adds nothing.
     */
    private static String describe(String name, Bundle given) {
        String text = name.substring(name.lastIndexOf('.') + 1);
        for (String key : given == null ? new Bundle().keySet() : given.keySet()) {
            text += " " + given.get(key);
        }
        return text;
    }

    private String tap(View view) {
        view.performClick();
        shadowOf(main.getMainLooper()).idle();
        var dialog = ShadowAlertDialog.getLatestAlertDialog();
        var next = shadowOf(main).getNextStartedActivity();
        var top = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The dialog is dismissed so that the next tap does not report this same dialog again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return shadowOf(dialog).getMessage().toString();
        } else if (next != null) {
            return describe(next.getComponent().getClassName() + " " + next.getAction(), next.getExtras());
        } else if (top != null) {
            // The fragment is popped so that the home screen is on top again for the next tap.
            main.getSupportFragmentManager().popBackStackImmediate();
            return describe(top.getClass().getName(), top.getArguments());
        }
        return "nothing";
    }

    private String tap(int id) {
        return tap(main.findViewById(id));
    }

    /**
     * The plus button opens a popup whose rows are in the enum's order, so an action's ordinal is
     * its row index.
     */
    private String menu(MenuAction action) {
        main.findViewById(R.id.widget_header_plus).performClick();
        var rows = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        return tap(rows.getChildAt(action.ordinal()));
    }

    @Test
    public void badgesClearAsTheirPageOpens() throws Exception {
        open("student");
        var fragments = main.getSupportFragmentManager();
        for (int i = 0; i < 2; i++) {
            // a page that replaces the screen, and back
            fragments.beginTransaction().replace(R.id.main_container, new Fragment()).addToBackStack(null).commit();
            fragments.executePendingTransactions();
            fragments.popBackStackImmediate();
        }
        // Two feeds, one notice and one homework give "211"; the WITHDRAW row adds to none of the
        // badges.
        unread("NEW_FEED", "NEW_FEED", "NEW_NOTICE", "NEW_HOMEWORK", "WITHDRAW");
        XmppMsgController.Factory.create(4).refresh();
        // The new-message broadcast makes the screen re-read its counts.
        main.sendBroadcast(new Intent("cn.com.belterix.clover.xm.newMessage"));
        shadowOf(main.getMainLooper()).idle();
        assertEquals("211", badges());
        assertEquals("TweetView true", tap(R.id.view_tweet));
        assertEquals("NoticeFragment true", tap(R.id.view_notice));
        assertEquals("HomeWorkListFragment", tap(R.id.view_homework));
        assertEquals("---", badges());
        // Reopening the screen for the same account keeps the badges cleared, so opening a page
        // clears them beyond this one screen.
        open("student");
        assertEquals("---", badges());
    }

    @Test
    public void headerAndPlusMenu() throws Exception {
        open("teacher");
        assertEquals("班级", ((TextView) main.findViewById(R.id.widget_header_title)).getText());
        // The sift button opens search, and the back-button slot opens the scanner.
        assertEquals("SearchView null", tap(R.id.widget_header_sift));
        assertEquals("CaptureActivity null", tap(R.id.widget_header_back));
        String pages = "";
        for (MenuAction action : MenuAction.values()) {
            pages += menu(action) + ",";
        }
        // One result per menu action in enum order: publish screens with their type extras, the
        // contacts fragment, adding friends, and the upload screen with its action.
        assertEquals("TweetPubView null TWEET_PUB_NOTIFACATION true,ContactsFragment true,AddfriendsView null,"
                + "NotePubView null " + R.id.view_main_menu_note_emotion + ",TweetPubView null TWEET_PUB_NOTIFACATION false,"
                + "TweetPubView null TWEET_PUB_HOMEWORK false,WeikeUploadActivity upload,NotePubView null 11,", pages);

        var intent = new Intent().putExtra("key_main_menu_id", R.id.view_main_menu_note_emotion);
        // After a mood is submitted from NotePubView, the emotion item opens nothing and shows the
        // publish-failure toast.
        var mood = Robolectric.buildActivity(NotePubView.class, intent).setup().get();
        ((ViewGroup) mood.findViewById(android.R.id.content)).getChildAt(1).performClick();
        assertEquals("nothing", menu(MenuAction.EMOTION));
        assertEquals(main.getString(R.string.view_emotion_tweet_publish_failer), ShadowToast.getTextOfLatestToast());

        open("newparent");
        String join = main.getString(R.string.join_class_tip);
        // An account without a class gets the join-class dialog for every menu item and for
        // homework.
        for (MenuAction action : MenuAction.values()) {
            assertEquals(action.name(), join, menu(action));
        }
        assertEquals(join, tap(R.id.view_homework));
    }

    @Test
    public void branches() throws Exception {
        for (String user : new String[] {"teacher", "student"}) {
            StubServer.signIn(user);
            unread("HOMEWORK_REMIND", "NEW_HOMEWORK", "NEW_HOMEWORK");
            open(user);
            // The same three rows show 1 on the teacher's homework badge and 2 on the student's,
            // and opening homework clears it for both.
            assertEquals(user, user.equals("teacher") ? "--1" : "--2", badges());
            tap(R.id.view_homework);
            assertEquals(user, "---", badges());
        }
        var settings = AppContext.getInstance().getSettingManager();
        // With the refresh tag at 5, opening notices passes true and lowers the tag to 4; the next
        // opening passes false.
        settings.setRefreshTag(5);
        assertEquals("NoticeFragment true", tap(R.id.view_notice));
        assertEquals(4, settings.getRefreshTag());
        assertEquals("NoticeFragment false", tap(R.id.view_notice));

        Constants.SCHOOL_TYPE = CustomVersion.XFNORMAL;
        // Under XFNORMAL these four JX rows all count on the tweet badge.
        unread("JX_TEACHER_FEED", "JX_PRAISE", "JX_COMMENT", "JX_COMMENT");
        open("student");
        assertEquals("4--", badges());
        assertEquals("TweetView", tap(R.id.view_tweet));
        // Opening the tweets page lowers that badge from 4 to 3 rather than clearing it.
        assertEquals("3--", badges());
    }
}
