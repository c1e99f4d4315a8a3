/*
 * Runs CommonUtil under Robolectric and checks its results through one concatenated string per
 * test, with the role checks made against a local StubServer.
 */
package com.iflytek.utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.com.belterix.appstore.AppLoader;
import cn.com.belterix.clover.StubServer;

import com.google.gson.Gson;

import lexin.LexinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void banNoticeAndHomeworkFlagsByRole() throws Exception {
        LexinServer server = StubServer.start();
        String seen = "";
        // Each role adds its notice, tab flag, in-window flag and a comma. The teacher gets an
        // empty notice with the tab shown. The student and the parent each get their own notice
        // with both flags false.
        for (String user : new String[]{"teacher", "student", "parent"}) {
            StubServer.signIn(user);
            seen += CommonUtil.getBanSpeechNotice() + CommonUtil.showHWTab() + CommonUtil.showAssignHWInWindow() + ",";
        }
        AppLoader.getInstance().getTask().execute();
        // After the loader task runs and showHWTab is awaited, the parent, who is still signed in,
        // expects true from showAssignHWInWindow.
        StubServer.await(() -> CommonUtil.showHWTab());
        server.stop();
        assertEquals("truefalse,你已被教师禁言falsefalse,您的孩子已被教师禁言falsefalse,true", seen + CommonUtil.showAssignHWInWindow());
    }

    @Test
    public void albumTextProfilePagesAndManifest() {
        String seen = new Gson().toJson(CommonUtil.getCreateAlbum("c"));
        Activity caller = Robolectric.setupActivity(Activity.class);
        TextView text = new TextView(caller);
        // Four chars are cut to 'ab中...' at limit 4, so the limit is not a plain char count.
        CommonUtil.setRestrictedText(text, "ab中文", 4);
        CommonUtil.goPersonalProfilePage(caller, "1", "x");
        Intent sent = shadowOf(caller).getNextStartedActivity();
        seen += " " + text.getText() + " " + sent.getFlags() + sent.getBooleanExtra("isLongId", false);
        CommonUtil.goPersonalProfilePage(caller, new Intent(), "1002", "x", null, true, 7);
        seen += shadowOf(caller).getNextStartedActivity().hasExtra("isLongId");
        // Starting from the application rather than an Activity needs FLAG_ACTIVITY_NEW_TASK. This
        // id expects isLongId true, while 1002 expects no such extra at all.
        CommonUtil.goPersonalProfilePage(caller.getApplication(), new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), "1234567890", "x", null, true, 7);
        assertEquals("{\"id\":-2,\"name\":\"创建相册\",\"classId\":\"c\"}"
                + " ab中... " + Intent.FLAG_ACTIVITY_FORWARD_RESULT + "truefalsetrue Clover 1.0.0", seen
                + shadowOf(caller).getNextStartedActivity().getBooleanExtra("isLongId", false) + " " + CommonUtil.getAppName() + " " + CommonUtil.getVersionName());
    }
}
