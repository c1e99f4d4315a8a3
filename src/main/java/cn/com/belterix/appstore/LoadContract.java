/*
 * Contract between the app list screen and its presenter. The presenter fills, loads, sorts and
 * uploads app lists and fetches launch credentials, then reports back through the three View
 * callbacks.
 */
package cn.com.belterix.appstore;

import cn.com.belterix.appstore.bean.ClassApp;

import java.util.List;
import java.util.Map;

public interface LoadContract {

    interface View {

        void openH5App(ClassApp app, Map<String, Object> maps);

        void loadComplete(List<ClassApp> result);

        void finishSwap(boolean success);
    }

    interface Presenter {

        void init(List<ClassApp> myApp, List<ClassApp> sysApp);

        void start();

        void getToken(ClassApp app);

        void swapApp(List<ClassApp> myApp, List<ClassApp> sysApp);

        void postSwapAppResult(List<ClassApp> myApp, List<ClassApp> sysApp);
    }
}
