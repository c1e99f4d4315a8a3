package cn.com.belterix.clover.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.belterix.appstore.GroupedListAdapter;
import cn.com.belterix.appstore.LoadAppPresenter;
import cn.com.belterix.appstore.LoadContract;
import cn.com.belterix.appstore.bean.ClassApp;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.view.FleafWebView;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.widget.groupview.GroupEntity;
import cn.com.belterix.widget.groupview.GroupedRecyclerViewAdapter;

import com.tools.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The apps screen: the store entry and the app groups in a grid. A tap opens an app; a long press
 * moves it to the front of its list.
 */
public class AppsFragment extends Fragment implements LoadContract.View, GroupedRecyclerViewAdapter.OnChildClickListener {

    private static final int COLUMNS = 4;

    private LoadContract.Presenter presenter;
    private List<ClassApp> myApps = new ArrayList<ClassApp>();
    private List<ClassApp> sysApps = new ArrayList<ClassApp>();
    private List<GroupEntity<ClassApp>> groups = new ArrayList<GroupEntity<ClassApp>>();
    private GroupedListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new LoadAppPresenter(this);
        presenter.init(myApps, sysApps);
        presenter.swapApp(myApps, sysApps);
        groups.add(new GroupEntity<ClassApp>("-1", null, null, null));
        groups.add(new GroupEntity<ClassApp>(null, getString(R.string.my_apps), null, myApps));
        groups.add(new GroupEntity<ClassApp>(null, getString(R.string.sys_apps), null, sysApps));
        adapter = new GroupedListAdapter(getActivity(), groups);
        adapter.setOnChildClickListener(this);
        GridLayoutManager layout = new GridLayoutManager(getActivity(), COLUMNS);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == GroupedRecyclerViewAdapter.TYPE_CHILD ? 1 : COLUMNS;
            }
        });
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
        presenter.start();
        return list;
    }

    /**
     * The lists are built again from the loader's cache, which now holds the result.
     */
    @Override
    public void loadComplete(List<ClassApp> result) {
        if (result != null) {
            myApps.clear();
            sysApps.clear();
            presenter.init(myApps, sysApps);
            presenter.swapApp(myApps, sysApps);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void openH5App(ClassApp app, Map<String, Object> maps) {
        String url = maps == null ? app.getUrl() : HttpUtils.formatUrl(app.getUrl(), maps);
        startActivity(new Intent(getActivity(), FleafWebView.class).putExtra(FleafWebView.KEY_URL, url));
    }

    @Override
    public void finishSwap(boolean success) {
        FoxToast.showToast(getActivity(), success ? R.string.app_order_saved : R.string.app_order_failed, Toast.LENGTH_SHORT);
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        presenter.getToken(groups.get(groupPosition).getChildren().get(childPosition));
    }

    @Override
    public boolean onChildLongClick(int groupPosition, int childPosition) {
        List<ClassApp> apps = groups.get(groupPosition).getChildren();
        apps.add(0, apps.remove(childPosition));
        adapter.notifyDataSetChanged();
        presenter.postSwapAppResult(myApps, sysApps);
        return true;
    }
}
