package cn.com.belterix.clover.album.api.builder;

import cn.com.belterix.chat.bean.XmppBean;

import com.google.gson.Gson;

/**
 * Turns a chat message body into JSON and back.
 */
public class XmppBeanBuilder {

    private final Gson gson = new Gson();

    public String parse(XmppBean bean) {
        return gson.toJson(bean);
    }

    public XmppBean build(String json) {
        return gson.fromJson(json, XmppBean.class);
    }
}
