package cn.com.belterix.homework.ui;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.view.fragment.PageFragment;

/**
 * The homework list page.
 */
public class HomeWorkListFragment extends PageFragment {

    public HomeWorkListFragment() {
        super(R.string.page_homework);
    }
}
