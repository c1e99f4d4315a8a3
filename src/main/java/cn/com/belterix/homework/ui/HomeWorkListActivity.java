package cn.com.belterix.homework.ui;

import cn.com.belterix.clover.view.PageActivity;

/**
 * The homework list page for students and parents.
 */
public class HomeWorkListActivity extends PageActivity {
}
