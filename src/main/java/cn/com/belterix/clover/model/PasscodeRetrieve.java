package cn.com.belterix.clover.model;

import cn.com.belterix.clover.entity.Result;

/**
 * What password retrieval may use for an account: its user id and the mobile and email it holds.
 */
public class PasscodeRetrieve extends Result {

    private String userId;
    private String mobile;
    private String email;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
