/*
 * Tests the apps tab through MainActivity against the stub server, and tests LoadAppPresenter
 * directly, with this class as its view. The view callbacks only record their arguments into
 * loaded, opened and swapped, which StubServer.await polls. Each field is reset to null before the
 * call it waits for, so an old value cannot end the wait early. Tests change the static
 * SCHOOL_TYPE and the loader's cache, and setUp and tearDown reset them.
 */
package cn.com.belterix.clover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.com.belterix.appstore.AppLoader;
import cn.com.belterix.appstore.GroupedListAdapter;
import cn.com.belterix.appstore.LoadAppPresenter;
import cn.com.belterix.appstore.LoadContract;
import cn.com.belterix.appstore.bean.AppOrder;
import cn.com.belterix.appstore.bean.ClassApp;
import cn.com.belterix.clover.enums.CustomVersion;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.view.FleafWebView;
import cn.com.belterix.clover.view.MainActivity;
import cn.com.belterix.widget.groupview.BaseViewHolder;
import cn.com.belterix.widget.groupview.GroupEntity;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lexin.LexinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The apps tab on the stub server, and the presenter's branches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest implements LoadContract.View {

    private LexinServer server;
    private MainActivity main;
    private RecyclerView list;
    private List<ClassApp> loaded;
    private String opened;
    /**
     * Boolean rather than boolean, so null can mean finishSwap has not been called yet.
     */
    private Boolean swapped;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        StubServer.signIn("teacher");
        // The loader is a singleton, so its cached list would otherwise carry over between tests.
        AppLoader.getInstance().webCache = null;
    }

    @After
    public void tearDown() {
        // SCHOOL_TYPE is a static setting that some tests change; it is restored so later tests
        // start from NORMAL.
        Constants.SCHOOL_TYPE = CustomVersion.NORMAL;
        server.stop();
    }

    /** What the apps tab shows once the app named is first. */
    private String openAppsTab(String first) throws Exception {
        // Each call builds a new MainActivity, so calling this again within a test reloads the tab
        // from the server or the cache.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_apps).performClick();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.main_container);
        StringBuilder shown = new StringBuilder();
        StubServer.await(() -> {
            // The text is rebuilt from scratch on every poll, because the tab may first show an
            // older or partial list.
            shown.setLength(0);
            AppStartTest.describe(container, shown);
            return shown.indexOf("我的应用\n  " + first) > 0;
        });
        list = (RecyclerView) container.getChildAt(0);
        // Turns the lines into one space-separated string, which is why expected values start with
        // a space.
        return shown.toString().replace("\n  ", " ");
    }

    private String tapOpens(int position) throws Exception {
        // getChildAt indexes the list's laid-out children, which matches adapter positions only
        // while the list is not scrolled.
        list.getChildAt(position).performClick();
        StubServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Returns the URL extra of the web screen that the tap started, consuming that intent.
        return shadowOf(main).getNextStartedActivity().getStringExtra(FleafWebView.KEY_URL);
    }

    @Test
    public void theAppsTabShowsTheServersAppsInTheirOrder() throws Exception {
        // the order's "retired" is skipped
        assertEquals(" 应用商店 我的应用 畅言作业 公告 百科 校云盘", openAppsTab("畅言作业"));
        // The item at position 1 fills a span of 4 in the grid, a whole row.
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(1));
        assertEquals(true, AppContext.getInstance().getCacheUtils().readObject("KEY_HWAPP_INSTALL_STATE"));
        // the cached list, in that order, while the server is down
        StubServer.pointAt("http://localhost:1/");
        assertEquals(" 应用商店 我的应用 畅言作业 公告 百科 校云盘", openAppsTab("畅言作业"));
    }

    @Test
    public void aCloudSchoolUserSeesBothGroupsFromSignIn() throws Exception {
        StubServer.signIn("parent");
        // The parent account gets a second group, 系统应用, under the "my apps" group.
        assertEquals(" 应用商店 我的应用 公告 校云盘 系统应用 畅言作业 百科", openAppsTab("公告"));
    }

    @Test
    public void tappingAnAppOpensItWithAUuidOrATicket() throws Exception {
        openAppsTab("畅言作业");
        String teachers = tapOpens(4);
        assertTrue(teachers.matches(".*/wiki\\?uuid=[-0-9a-f]{36}"));
        StubServer.signIn("student");
        openAppsTab("畅言作业");
        // A different signed-in user gets a different URL for the same app.
        assertNotEquals(teachers, tapOpens(4));
        AppContext.getInstance().getSettingManager().putUuid("cached");
        // Once a uuid is stored in settings, the app is opened with that stored value.
        assertEquals("http://apps.school.example/wiki?uuid=cached", tapOpens(4));
        Constants.SCHOOL_TYPE = CustomVersion.XFNORMAL;
        // With the XFNORMAL school type, the app is opened with an ST- ticket instead of a uuid.
        assertTrue(tapOpens(4).matches(".*/wiki\\?ticket=ST-[-0-9a-f]{36}"));
    }

    @Test
    public void movingAnAppPostsTheOrderThatTheNextLoadShows() throws Exception {
        openAppsTab("畅言作业");
        // A long click moves that app; the order is posted to the server and confirmed by a toast,
        // and a fresh load then shows 校云盘 first.
        list.getChildAt(5).performLongClick();
        StubServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("应用排序已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(" 应用商店 我的应用 校云盘 畅言作业 公告 百科", openAppsTab("校云盘"));
    }

    @Override
    public void openH5App(ClassApp app, Map<String, Object> maps) {
        // Records the app name followed by the parameter map's text, so a null map shows as
        // "null".
        opened = app.getName() + maps;
    }

    @Override
    public void loadComplete(List<ClassApp> result) {
        loaded = result;
    }

    @Override
    public void finishSwap(boolean success) {
        swapped = success;
    }

    /**
     * Starts the presenter and waits for loadComplete, then reads its private appOrder field by
     * reflection so the test can see the order the server returned.
     */
    private AppOrder load(LoadAppPresenter presenter) throws Exception {
        loaded = null;
        presenter.start();
        StubServer.await(() -> loaded != null);
        Field order = LoadAppPresenter.class.getDeclaredField("appOrder");
        order.setAccessible(true);
        return (AppOrder) order.get(presenter);
    }

    @Test
    public void presenterOrderSplitAndFailureBranches() throws Exception {
        LoadAppPresenter presenter = new LoadAppPresenter(this);
        // The first load reports that no reordering is needed.
        assertEquals(false, load(presenter).needSwap);
        // Posts items 1 and 2 as "my" apps and item 0 as a system app, then waits for finishSwap.
        presenter.postSwapAppResult(loaded.subList(1, 3), loaded.subList(0, 1));
        StubServer.await(() -> swapped != null);
        AppOrder order = load(presenter);
        Gson gson = new Gson();
        // After the reload, the order is flagged for swapping, and each group lists its posted ids
        // with order values starting at 1.
        assertEquals("true [{\"id\":\"gonggao\",\"order\":1},{\"id\":\"hw\",\"order\":2}] [{\"id\":\"xiaoyunpan\",\"order\":1}]",
                order.needSwap + " " + gson.toJson(order.myApp) + " " + gson.toJson(order.sysApp));
        // With the cloud_school preference set, init fills the two empty lists. The two swapApp
        // calls together leave 校云盘 and 公告 in "my" and 百科 and 畅言作业 in "sys".
        AppContext.getInstance().getSharedPreferences("settings", 0).edit().putBoolean("cloud_school", true).commit();
        List<ClassApp> my = new ArrayList<>();
        List<ClassApp> sys = new ArrayList<>();
        presenter.init(my, sys);
        presenter.swapApp(my, sys);
        presenter.swapApp(my, sys);
        assertEquals("校云盘公告 百科畅言作业", my.get(0).getName() + my.get(1).getName() + " " + sys.get(0).getName() + sys.get(1).getName());
        // with the server gone
        List<ClassApp> cache = AppLoader.getInstance().webCache;
        StubServer.pointAt("http://localhost:1/");
        loaded = null;
        swapped = null;
        presenter.start();
        presenter.getToken(cache.get(3));
        presenter.postSwapAppResult(cache, null);
        // Waits only for the token and swap callbacks; with the server unreachable, loadComplete
        // is not expected.
        StubServer.await(() -> opened != null && swapped != null);
        // With the server gone, loaded stays null, the cache is the same object, the app at cache
        // index 3 (百科) opens with a null map, and the swap fails.
        assertEquals("null true 百科null false", loaded + " " + (cache == AppLoader.getInstance().webCache) + " " + opened + " " + swapped);
    }

    /** Per cell: enabled, visibility (0 shown, 4 blank, 8 gone) of dot, badge, bar, name, icon; progress. */
    @Test
    public void cellsShowStatusTypeAndNewMessages() {
        // Three cells: a school app with status 1, 40 percent progress and new messages; a web app
        // with status 2; and a local app with a name and a resource icon.
        ClassApp[] apps = new Gson().fromJson("[{'id':'a','type':'school','status':1,'progress':40,'isExistNewMessage':true},"
                + "{'type':'web','status':2},{'name':'x','resId':1}]", ClassApp[].class);
        // One group with no header or footer data, so positions 0 to 2 are the three apps.
        GroupedListAdapter adapter = new GroupedListAdapter(AppContext.getInstance(),
                List.of(new GroupEntity<>(null, null, null, List.of(apps))));
        String states = "";
        for (int i = 0; i < 3; i++) {
            // Each cell gets a holder of the view type the adapter reports for its position, as a
            // RecyclerView would create it.
            BaseViewHolder cell = adapter.createViewHolder(new FrameLayout(AppContext.getInstance()), adapter.getItemViewType(i));
            adapter.bindViewHolder(cell, i);
            states += cell.itemView.isEnabled();
            for (int id : new int[]{R.id.item_application_course_new, R.id.item_application_app_type, R.id.progressbar,
                    R.id.item_application_app_name, R.id.item_application_app_icon}) {
                states += " " + cell.get(id).getVisibility();
            }
            states += " " + ((ProgressBar) cell.get(R.id.progressbar)).getProgress() + ",";
        }
        // Only the first cell is enabled, with its dot and progress bar shown at 40. The web cell
        // shows its type badge with a blank bar. The local cell shows its name and icon.
        assertEquals("true 0 8 0 8 8 40,false 8 0 4 8 8 0,false 8 8 4 0 0 0,", states);
    }
}
