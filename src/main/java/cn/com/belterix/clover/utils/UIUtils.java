package cn.com.belterix.clover.utils;

import android.app.Activity;
import android.content.Intent;

import cn.com.belterix.clover.widget.ViewType;
import cn.com.belterix.tweet.TweetPubView;

/**
 * Opens the publish pages.
 */
public class UIUtils {

    /**
     * Opens the tweet-publish page for the view type, to the whole school or to the class.
     */
    public static void toTweetPubView(Activity activity, ViewType viewType, boolean toSchool) {
        activity.startActivity(new Intent(activity, TweetPubView.class)
                .putExtra("key_view_type", viewType.toString()).putExtra("key_to_school", toSchool));
    }
}
