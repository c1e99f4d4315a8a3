package cn.com.belterix.clover.bean;

import java.util.List;

/**
 * The e-class token of a user, with a parent's children.
 */
public class AuthTokenBean {

    private String access_Token;
    private String openId;
    private List<ChildThirdBean> childOpenInfo;

    public String getAccess_Token() {
        return access_Token;
    }

    public String getOpenId() {
        return openId;
    }

    public List<ChildThirdBean> getChildOpenInfo() {
        return childOpenInfo;
    }
}
