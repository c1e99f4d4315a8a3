/*
 * Notice page fragment: the constructor gives PageFragment the page_notice id, and setForceRefresh
 * writes a "forceRefresh" flag into the arguments already set.
 */
package cn.com.belterix.notice;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.view.fragment.PageFragment;

/**
 * The notices page.
 */
public class NoticeFragment extends PageFragment {

    public NoticeFragment() {
        super(R.string.page_notice);
    }

    public void setForceRefresh(boolean forceRefresh) {
        getArguments().putBoolean("forceRefresh", forceRefresh);
    }
}
