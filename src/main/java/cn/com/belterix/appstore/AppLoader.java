/*
 * Runs the app-list request as a BaseTask. The background step builds the URL from the registered
 * HttpUtils and the signed-in user's id, then parses the reply with Gson. It caches the
 * homework-app flag and only then sets webCache. Any exception in these steps is published as an
 * HttpConnectException and the task returns null, so the listener gets onFailed.
 */
package cn.com.belterix.appstore;

import cn.com.belterix.appstore.bean.ClassApp;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.clover.entity.H5AppResult;

import com.google.gson.Gson;
import com.iflytek.utilities.CommonUtil;
import com.tools.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's app list and keeps the last one. This build has no local apps.
 */
public class AppLoader {

    private static final AppLoader instance = new AppLoader();

    public final List<ClassApp> localData = new ArrayList<ClassApp>();
    public final Map<String, ClassApp> localAppMap = new HashMap<String, ClassApp>();
    public List<ClassApp> webCache;

    public static AppLoader getInstance() {
        return instance;
    }

    /**
     * Loads the list, keeps it as webCache and caches whether it holds the homework app; a reply
     * without a list fails.
     */
    public BaseTask<Void, H5AppResult> getTask() {
        return new BaseTask<Void, H5AppResult>() {
            @Override
            protected H5AppResult doInBackground(Void... params) {
                // AppContext.onCreate registers this bean, so it must have run first.
                HttpUtils httpUtils = (HttpUtils) BeanFactoryProxy.getBean("httpUtils");
                // For a host ending in a slash and user id 42, the URL is host +
                // "services/lexin/user/42/apps". Before login the host is null, so getId throws
                // and the catch turns it into a failure.
                String url = httpUtils.getHost() + "services/lexin/user/" + AppContext.getInstance().getHost().getId() + "/apps";
                try {
                    H5AppResult result = new Gson().fromJson(httpUtils.httpGetForString(AppContext.getInstance(), url), H5AppResult.class);
                    // The flag is written before webCache. If this line throws, webCache keeps its
                    // earlier list.
                    AppContext.getInstance().getCacheUtils().writeObject("KEY_HWAPP_INSTALL_STATE", CommonUtil.hasHWApp(result.getList()));
                    webCache = result.getList();
                    return result;
                } catch (Exception e) {
                    publishProgress(new HttpConnectException(e));
                    return null;
                }
            }
        };
    }
}
