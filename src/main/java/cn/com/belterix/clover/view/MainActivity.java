package cn.com.belterix.clover.view;

import android.os.Bundle;
import android.view.View;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.view.fragment.AppsFragment;
import cn.com.belterix.clover.view.fragment.HomeSchoolFragment;

import com.ioc.view.BaseActivity;

/**
 * The main screen: a tab for the home-school screen and one for the apps screen, each shown in
 * the fragment container.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(AppContext.getInstance().getHost().getName());
        findViewById(R.id.tab_home_school).setOnClickListener(this);
        findViewById(R.id.tab_apps).setOnClickListener(this);
        onClick(findViewById(R.id.tab_home_school));
    }

    @Override
    public void onClick(View v) {
        findViewById(R.id.tab_home_school).setSelected(v.getId() == R.id.tab_home_school);
        findViewById(R.id.tab_apps).setSelected(v.getId() == R.id.tab_apps);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container,
                v.getId() == R.id.tab_apps ? new AppsFragment() : new HomeSchoolFragment()).commit();
    }
}
