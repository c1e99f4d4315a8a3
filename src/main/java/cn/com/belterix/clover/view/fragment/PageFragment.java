package cn.com.belterix.clover.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.com.belterix.clover.view.PageActivity;

import com.ioc.view.BaseFragment;

/**
 * A page of the larger program: shows its title and arguments.
 */
public abstract class PageFragment extends BaseFragment {

    private int title;

    protected PageFragment(int title) {
        this.title = title;
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return PageActivity.show(getActivity(), getString(title), getArguments());
    }
}
