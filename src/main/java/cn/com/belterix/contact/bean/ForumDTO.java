package cn.com.belterix.contact.bean;

import java.io.Serializable;

/**
 * A group the user belongs to.
 */
public class ForumDTO implements Serializable {

    private long id;
    private int fieldId;
    private String memberType;

    public long getId() {
        return id;
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getMemberType() {
        return memberType;
    }
}
