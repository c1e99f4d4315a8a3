package cn.com.belterix.course.api;

import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.entity.MsgResult;

/**
 * The apps screen's server calls for the signed-in user.
 */
public interface CourseApi {

    /**
     * The reply, {"success":..,"data":{"uuid":..}}.
     */
    String getUUID() throws HttpConnectException;

    MsgResult postAppOrder(String json) throws HttpConnectException;
}
