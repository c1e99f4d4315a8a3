package cn.com.belterix.weike;

import cn.com.belterix.clover.view.PageActivity;

/**
 * The micro-lesson upload page.
 */
public class WeikeUploadActivity extends PageActivity {
}
