package cn.com.belterix.clover.widget;

/**
 * What a publish or list page shows.
 */
public enum ViewType {
    TWEET_PUB_NOTIFACATION, TWEET_PUB_HOMEWORK, TWEET_HOMEWORK
}
