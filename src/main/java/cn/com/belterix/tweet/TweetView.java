/*
 * Tweet page fragment: the constructor gives PageFragment the page_tweet id, and setForceRefresh
 * writes a "forceRefresh" flag into the arguments already set.
 */
package cn.com.belterix.tweet;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.view.fragment.PageFragment;

/**
 * The class tweets page.
 */
public class TweetView extends PageFragment {

    public TweetView() {
        super(R.string.page_tweet);
    }

    public void setForceRefresh(boolean forceRefresh) {
        getArguments().putBoolean("forceRefresh", forceRefresh);
    }
}
