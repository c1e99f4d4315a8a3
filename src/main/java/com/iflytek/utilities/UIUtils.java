/*
 * Navigation helpers that open screens from a FragmentActivity. The tweet view and the teacher
 * homework list are pushed onto the fragment stack. Other roles get the homework list activity.
 * Third-party apps are launched by explicit component, with a toast as the fallback.
 */
package com.iflytek.utilities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.com.belterix.appstore.bean.AppMsg;
import cn.com.belterix.appstore.bean.ClassApp;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.tools.UIhelper;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.clover.widget.ViewType;
import cn.com.belterix.homework.ui.HomeWorkListActivity;
import cn.com.belterix.homework.ui.HomeWorkListFragment;
import cn.com.belterix.tweet.TweetView;

public class UIUtils {

    public static void showTweet(final FragmentActivity fa){
        UIhelper.addFragmentToStack(fa, new TweetView());
    }

    public static void showHomework(final FragmentActivity fa) {
        // Delegates to launchHomeWoke, so both entry points choose the screen by the host's role.
        launchHomeWoke(fa);
    }

    /**
     * 发送作业变化广播
     * @param isAdd
     */
    public static void sendHomeworkChangeEvent(boolean isAdd) { }

    public static void openApp(ClassApp item,final FragmentActivity context,final Object message){}

    public static void launchHomeWoke(FragmentActivity context){
        if (AppContext.getInstance().getHost().isTeacher()) {
            UIhelper.addFragmentToStack(context, new HomeWorkListFragment());
        } else {
            // Non-teachers get an activity started for result with request code 3, with the view
            // type passed as the enum's toString text.
            final Intent intent = new Intent(context, HomeWorkListActivity.class);
            intent.putExtra("key_view_type",
                    ViewType.TWEET_HOMEWORK.toString());
            context.startActivityForResult(intent,
                    3);
        }
    }

    public static void tryToOpenThirdPartyAPP(FragmentActivity fa, ClassApp item){
        // Opens the app's component when both class and package are set; the download tip shows
        // when either is missing or the app is not installed.
        if (item.getCompCLS() != null
                && item.getCompPKG() != null) {
            try {
                // The component comes from the item's package and class names; returning on
                // success keeps the download tip from also showing.
                fa.startActivity(new Intent().setClassName(item.getCompPKG(), item.getCompCLS()));
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        FoxToast.showToast(fa, R.string.download_app_tip,
                Toast.LENGTH_SHORT);
    }

    public static boolean openLocalApp(final FragmentActivity fa, AppMsg item) {
        return false;
    }
}
