package cn.com.belterix.clover.bean;

/**
 * A parent's child as the e-class token lists it.
 */
public class ChildThirdBean {

    private String openId;
    private String name;

    public String getName() {
        return name;
    }
}
