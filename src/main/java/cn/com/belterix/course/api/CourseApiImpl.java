package cn.com.belterix.course.api;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.clover.entity.MsgResult;
import cn.com.belterix.util.MapUtils;

import com.google.gson.Gson;
import com.tools.HttpUtils;

/**
 * CourseApi on the lexin server, for the signed-in user.
 */
public class CourseApiImpl implements CourseApi {

    private HttpUtils httpUtils = (HttpUtils) BeanFactoryProxy.getBean("httpUtils");
    private String userUrl = httpUtils.getHost() + "services/lexin/user/" + AppContext.getInstance().getHost().getId();

    @Override
    public String getUUID() throws HttpConnectException {
        try {
            return httpUtils.httpGetForString(AppContext.getInstance(), userUrl + "/uuid");
        } catch (Exception e) {
            throw new HttpConnectException(e);
        }
    }

    @Override
    public MsgResult postAppOrder(String json) throws HttpConnectException {
        try {
            String reply = httpUtils.httpPostForString(AppContext.getInstance(), userUrl + "/apps/order",
                    MapUtils.<String, Object>toHashMap("appOrder", json));
            return new Gson().fromJson(reply, MsgResult.class);
        } catch (Exception e) {
            throw new HttpConnectException(e);
        }
    }
}
