/*
 * Drives the app list screen between an AppLoader data source, a server API and a weakly held
 * view. init fills the caller's lists from AppLoader's local data and cached web apps. start runs
 * the loader's fetch task, which stores auth settings, keeps the server's app order and an app
 * lookup map, and hands the list to the view. swapApp applies that stored order and sorts.
 * postSwapAppResult uploads the lists' current order, and getToken obtains a ticket or uuid before
 * asking the view to open an app. swapApp can apply an order only after a successful start,
 * because only that callback sets appOrder and appMap, and swapApp releases the map.
 */
package cn.com.belterix.appstore;

import android.text.TextUtils;

import cn.com.belterix.account.AccountConfig;
import cn.com.belterix.appstore.bean.AppOrder;
import cn.com.belterix.appstore.bean.ClassApp;
import cn.com.belterix.appstore.bean.OrderInfo;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.entity.H5AppResult;
import cn.com.belterix.clover.entity.MsgResult;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.course.api.CourseApi;
import cn.com.belterix.course.api.CourseApiImpl;
import cn.com.belterix.util.CollectionUtils;
import cn.com.belterix.util.MapUtils;
import cn.com.belterix.util.StringUtils;

import com.iflytek.eclass.http.RequestParams;
import com.iflytek.eclass.http.TextHttpResponseHandler;
import com.iflytek.eclass.mvc.EClassApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadAppPresenter implements LoadContract.Presenter {

    /**
     * JSON keys of the two arrays in the order upload body built by SwapTask.
     */
    private static final String TYPE_M      = "myApp";
    private static final String TYPE_SYS    = "sysApp";

    private AppContext appContext;
    /**
     * Last order received from the server. It is compared with the next one to set needSwap, and
     * read by swapApp.
     */
    private AppOrder appOrder;
    /**
     * Apps keyed by id, and in some builds also by order id. Built in start's success callback and
     * released by swapApp.
     */
    private Map<String, ClassApp> appMap;

    /**
     * Weak so the presenter does not keep the view alive. Every callback checks get() before using
     * it.
     */
    private WeakReference<LoadContract.View> appView;

    /**
     * One task of each kind is kept, and starting a new one cancels the previous one of that kind.
     */
    private BaseTask<Void, H5AppResult> mAppTask;
    private BaseTask<Void, String> mGetTask;
    private BaseTask<Void, MsgResult> mSwapTask;

    public LoadAppPresenter(LoadContract.View appView) {
        this.appContext = AppContext.getInstance();
        this.appView = new WeakReference<LoadContract.View>(appView);
    }

    @Override
    public void init(List<ClassApp> myApp, List<ClassApp> sysApp) {
        // Local apps always come first in myApp, and cached web apps are appended after them.
        myApp.addAll(AppLoader.getInstance().localData);
        List<ClassApp> cacheApps = AppLoader.getInstance().webCache;
        if(!CollectionUtils.isEmpty(cacheApps)) {
            if(appContext.getSettingManager().isCloudSchool()) {
                // In cloud-school mode the cache is split: apps with isSysApp() true go into myApp
                // and the rest into sysApp. In any other mode the whole cache goes into myApp and
                // sysApp is left as given.
                for (ClassApp app : cacheApps) {
                    if(app.isSysApp()) {
                        myApp.add(app);
                    } else {
                        sysApp.add(app);
                    }
                }
            } else {
                myApp.addAll(cacheApps);
            }
        }
    }

    @Override
    public void start() {
        if(mAppTask != null) mAppTask.cancelTask();
        // The task object comes from the shared AppLoader, and a fresh listener is attached on
        // each start.
        mAppTask = AppLoader.getInstance().getTask();
        mAppTask.setTaskListener(new BaseTask.TaskListener<H5AppResult>() {
            @Override
            public void onSuccess(H5AppResult data) {
                if (appView.get() != null) {
                    // Auth settings are stored whenever the view is alive, even when the app list
                    // is empty.
                    AccountConfig.INSTANCE.putAuthConfig(data.getToken(), data.getSchoolhost(), data.getDistricthost());
                    ArrayList<ClassApp> result = data.getList();
                    if(!CollectionUtils.isEmpty(result)) {
                        AppOrder o = data.getAppOrder();
                        // needSwap is set only when an order was already held and the new one is
                        // later. For example, a held time of 100 and a new time of 200 sets it,
                        // while the first load never does.
                        if(appOrder != null && o.time > appOrder.time) {
                            o.needSwap = true;
                        }
                        appOrder = o;
                        // A copy, so the entries added below never change the loader's own map.
                        appMap = new HashMap<String, ClassApp>(AppLoader.getInstance().localAppMap);
                        // Server apps are keyed by id only when the loader has no local entries.
                        if(appMap.size() == 0){
                            for(ClassApp app : result){
                                appMap.put(app.getId(), app);
                            }
                        }
                        // Runs before loadComplete so order ids and map entries are in place when
                        // the view gets the list.
                        initAppOrderId(result);
                        appView.get().loadComplete(result);
                    } else {
                        // A null or empty result reaches the view as null.
                        appView.get().loadComplete(null);
                    }
                }
            }

            private void initAppOrderId(List<ClassApp> result){
                // Only outside the XF-normal build are the ids translated. In that case every app,
                // matched or not, is also stored in appMap under its order id. Unmatched apps keep
                // whatever order id they already had.
                if (!Constants.isXFNormal()){
                    for (ClassApp app : result){
                        // map known app ids to their order ids
                        switch (app.getId()){
                            case "00dd286646df4307977e728fb61cbe4f":
                                app.setOrderId("xiaoyunpan");
                                break;
                            case "40c3ff9bbf8a4099a8d91c8fe5ba3787":
                                app.setOrderId("quyunpan");
                                break;
                            case "cf2a632f5a9e48088bb6419159ba1f60":
                                app.setOrderId("xuanke");
                                break;
                            case "ca88c0a6ba1040bdb16fa71241b72beb":
                                app.setOrderId("xiaoxinjian");
                                break;
                            case "9f24993a1401400f8302e857189b0b7d":
                                app.setOrderId("quxinjian");
                                break;
                            case "56bd366e279947a8aa2288f381a55b44":
                                app.setOrderId("zichansaoma");
                                break;
                            case "79977098440f4bf4bff9d0978efb522c":
                                app.setOrderId("shebeibaoxiu");
                                break;
                            case "cc8df4a31af140fdb0168ba682faa67e":
                                app.setOrderId("xiaoricheng");
                                break;
                            case "61c0ebcb685f45cd82f8d7c2bae86e50":
                                app.setOrderId("quricheng");
                                break;
                            case "3a388f0ed6c7456188866e4eedfe6fa8":
                                app.setOrderId("gonggao");
                                break;
                            case "d9b5e67d6e204d35a80c551ec6d7609d":
                                app.setOrderId("qugonggao");
                                break;
                            default:
                                break;
                        }
                        if(appMap != null)
                            appMap.put(app.getOrderId(), app);
                    }
                }
            }

            @Override
            public void onFailed(HttpConnectException exception) {

            }
        });
        mAppTask.asyncExecute();
    }

    @Override
    public void getToken(final ClassApp item) {
        // The XF-normal build asks for a ticket; every other build uses a uuid.
        if(Constants.isXFNormal()) {
            getTicket(item);
        } else {
            getUUID(item);
        }
    }

    @Override
    public void postSwapAppResult(List<ClassApp> appList, List<ClassApp> sysAppList) {
        if(mSwapTask != null) mSwapTask.cancelTask();
        mSwapTask = new SwapTask(appList, sysAppList);
        mSwapTask.setTaskListener(new BaseTask.TaskListener<MsgResult>() {
            @Override
            public void onSuccess(MsgResult result) {
                if(appView.get() != null) {
                    // The view learns only whether the upload succeeded or failed.
                    appView.get().finishSwap(true);
                }
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                if(appView.get() != null) {
                    appView.get().finishSwap(false);
                }
            }
        });
        mSwapTask.execute();
    }

    @Override
    public void swapApp(List<ClassApp> appList, List<ClassApp> sysAppList) {
        // Each server order is copied onto the app found by its id, and unknown ids are skipped.
        // Both lists are then sorted by that order. After the map is released, the apps keep the
        // orders already copied onto them.
        if(appOrder != null && appMap != null) {
            ClassApp app;
            // myApp orders are applied before sysApp orders, so an app listed in both ends up with
            // its sysApp order.
            for (OrderInfo o : appOrder.myApp) {
                app = appMap.get(o.id);
                if(app != null) {
                    app.setOrder(o.order);
                }
            }
            for (OrderInfo o : appOrder.sysApp) {
                app = appMap.get(o.id);
                if(app != null) {
                    app.setOrder(o.order);
                }
            }
        }
        if(appMap != null) {
            // A later swapApp without a new successful start finds no map and only re-sorts the
            // lists.
            appMap.clear();
            appMap = null;
        }
        sortList(appList);
        sortList(sysAppList);
    }

    private void sortList(List<ClassApp> list) {
        Collections.sort(list, new Comparator<ClassApp>() {
            @Override
            public int compare(ClassApp o1, ClassApp o2) {
                // Ascending by order: orders 3 and 5 give -2, so the app with 3 comes first.
                // Collections.sort is stable, so apps with equal orders keep their relative
                // positions.
                return o1.getOrder() - o2.getOrder();
            }
        });
    }

    private void getTicket(final ClassApp item) {
        // The stored TGT is used as the POST URL, the app's URL goes in the service parameter, and
        // the response body becomes the ticket. With no TGT stored, no request is made and the
        // view is not called.
        String tgt = appContext.getSettingManager().getTGT();
        if(!StringUtils.isEmpty(tgt)) {
            RequestParams params = new RequestParams();
            params.put("service", item.getUrl());
            EClassApplication.getApplication().getClient()
                    .post(EClassApplication.getApplication(), tgt, params, new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Throwable throwable) {
                            if(appView.get() != null) {
                                // On failure the app is still opened, with a null parameter map.
                                appView.get().openH5App(item, null);
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, String responseString) {
                            if(appView.get() != null) {
                                appView.get().openH5App(item, MapUtils.<String, Object>toHashMap
                                        ("ticket", responseString));
                            }
                        }
                    });
        }
    }

    private void getUUID(final ClassApp item) {
        String uuid = appContext.getSettingManager().getUuid();
        // A uuid already saved in settings is used directly without a request.
        if(!TextUtils.isEmpty(uuid)) {
            appView.get().openH5App(item, MapUtils.<String, Object>toHashMap("uuid", uuid));
            return;
        }
        if(mGetTask != null) mGetTask.cancelTask();
        mGetTask = new BaseTask<Void, String>() {

            @Override protected String doInBackground(Void... params) {
                CourseApi service = new CourseApiImpl();
                try {
                    // Expects {"success":true,"data":{"uuid":...}}. A false success flag or any
                    // exception while requesting or parsing returns null.
                    String json = service.getUUID();
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        jsonObject = (JSONObject) jsonObject.get("data");
                        return jsonObject.getString("uuid");
                    }
                } catch (Exception e) {
                }
                return null;
            }
        };
        mGetTask.setTaskListener(new BaseTask.TaskListener<String>() {
            @Override
            public void onSuccess(String uuid) {
                if(appView.get() != null) {
                    // Saved to settings so later calls take the cached path above.
                    appContext.getSettingManager().putUuid(uuid);
                    appView.get().openH5App(item, MapUtils.<String, Object>toHashMap("uuid", uuid));
                }
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                if(appView.get() != null) {
                    appView.get().openH5App(item, null);
                }
            }
        });
        mGetTask.execute();
    }

    /**
     * Static, so it holds no reference to the presenter. It keeps the two lists by reference and
     * reads them when the task runs.
     */
    private static class SwapTask extends BaseTask<Void, MsgResult> {

        private List<ClassApp> appList;
        private List<ClassApp> sysAppList;

        private SwapTask(List<ClassApp> appList, List<ClassApp> sysAppList) {
            this.appList = appList;
            this.sysAppList = sysAppList;
        }

        @Override
        protected MsgResult doInBackground(Void... params) {
            CourseApiImpl service = new CourseApiImpl();
            JSONObject builder = new JSONObject();
            JSONArray ary = new JSONArray();
            JSONArray sysAry = new JSONArray();
            JSONObject e;
            ClassApp app;
            MsgResult result = null;
            try {
                builder.put(TYPE_M, ary);
                builder.put(TYPE_SYS, sysAry);
                // Orders are 1-based positions in the current list order, and each app is sent by
                // its order id. For example, [A, B, C] are sent with orders 1, 2 and 3.
                int i = 1;
                if (appList != null) {
                    for (int l = appList.size(); i <= l; i++) {
                        app = appList.get(i - 1);
                        e = new JSONObject();
                        e.put("id", app.getOrderId());
                        e.put("name", app.getName());
                        e.put("order", i);
                        ary.put(e);
                    }
                }
                // The sysApp numbering restarts at 1.
                i = 1;
                if (sysAppList != null) {
                    for (int l = sysAppList.size(); i <= l; i++) {
                        app = sysAppList.get(i - 1);
                        e = new JSONObject();
                        e.put("id", app.getOrderId());
                        e.put("name", app.getName());
                        e.put("order", i);
                        sysAry.put(e);
                    }
                }
                builder.put("time", System.currentTimeMillis());
                result = service.postAppOrder(builder.toString());
            } catch (Exception e1) {
                // Any failure while building or posting is passed on through publishProgress as an
                // HttpConnectException, and null is returned as the result.
                publishProgress(new HttpConnectException(e1.getMessage()));
            }
            return result;
        }
    }
}
