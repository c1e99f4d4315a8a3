package cn.com.belterix.contact.bean;

import cn.com.belterix.account.Account;

/**
 * The login reply: the user, or a message when there is none.
 */
public class ContactDTO {

    private String userId;
    private String name;
    private String role;
    private String message;
    private String tgt;
    private String platformToken;
    private boolean cloudSchool;
    private boolean haveClass;
    private boolean haveSchoolNotice;

    public String getUserId() {
        return userId;
    }

    public String getRole() {
        return role;
    }

    public String getMessage() {
        return message;
    }

    public String getTgt() {
        return tgt;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public boolean isCloudSchool() {
        return cloudSchool;
    }

    public boolean isHaveClass() {
        return haveClass;
    }

    public boolean isHaveSchoolNotice() {
        return haveSchoolNotice;
    }

    public Account toAccount() {
        return new Account(userId, name, role);
    }
}
