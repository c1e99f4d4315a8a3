package cn.com.belterix.tweet;

import cn.com.belterix.clover.view.PageActivity;

/**
 * The tweet-publish page.
 */
public class TweetPubView extends PageActivity {
}
