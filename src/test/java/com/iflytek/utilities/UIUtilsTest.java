/*
 * Checks UIUtils under Robolectric. It covers how launchHomeWoke opens homework for a teacher and
 * for a student signed in to a local StubServer. It also covers how tryToOpenThirdPartyAPP and
 * openLocalApp handle apps whose component does or does not resolve.
 */
package com.iflytek.utilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import cn.com.belterix.appstore.bean.AppMsg;
import cn.com.belterix.appstore.bean.ClassApp;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.StubServer;
import cn.com.belterix.clover.view.MainActivity;
import cn.com.belterix.homework.ui.HomeWorkListActivity;
import cn.com.belterix.homework.ui.HomeWorkListFragment;

import com.google.gson.Gson;

import lexin.LexinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {

    @Test
    public void homeworkByRoleAndAppTip() throws Exception {
        LexinServer server = StubServer.start();
        StubServer.signIn("teacher");
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UIUtils.launchHomeWoke(main);
        // Idling runs whatever the launch posted to the main looper, so the teacher's
        // HomeWorkListFragment is in android.R.id.content before it is looked up.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof HomeWorkListFragment);
        StubServer.signIn("student");
        UIUtils.launchHomeWoke(main);
        // A student instead gets HomeWorkListActivity started for result, with request code 3 and
        // view type TWEET_HOMEWORK.
        var sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, sent.requestCode);
        assertEquals(HomeWorkListActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals("TWEET_HOMEWORK", sent.intent.getStringExtra("key_view_type"));
        server.stop();

        String installed = "{'compCLS':'" + MainActivity.class.getName() + "','compPKG':'" + main.getPackageName() + "'}";
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves. The made-up component 'a' therefore fails as it would on a device,
        // while MainActivity in this package starts.
        shadowOf(main.getApplication()).checkActivities(true);
        UIUtils.tryToOpenThirdPartyAPP(main, new Gson().fromJson(installed, ClassApp.class));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        UIUtils.tryToOpenThirdPartyAPP(main, new Gson().fromJson("{'compCLS':'a','compPKG':'a'}", ClassApp.class));
        assertEquals(main.getString(R.string.download_app_tip), ShadowToast.getTextOfLatestToast());
        // Clearing toasts first means the next check sees only the toast for the app that lacks
        // compPKG.
        ShadowToast.reset();
        UIUtils.tryToOpenThirdPartyAPP(main, new Gson().fromJson("{'compCLS':'a'}", ClassApp.class));
        assertEquals(main.getString(R.string.download_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(UIUtils.openLocalApp(main, new AppMsg()));
    }
}
