package cn.com.belterix.appstore.bean;

/**
 * An app of the apps screen: a web app opened by its URL, or a native one by class and package.
 */
public class ClassApp {

    public static final String APP_PROPERTY_PROVINCE = "province";
    public static final String APP_PROPERTY_TOWN = "town";
    public static final String APP_PROPERTY_CLOUD = "cloud";
    public static final String APP_PROPERTY_SCHOOL = "school";
    public static final String APP_PROPERTY_WEB = "web";
    public static final String APP_PROPERTY_GROUP = "group";

    private String id;
    private String orderId;
    private String name;
    private String url;
    private String icon;
    private int resId;
    private String type;
    private boolean sysApp;
    private boolean isExistNewMessage;
    private int status;
    private int progress;
    private int order;
    private String compCLS;
    private String compPKG;

    public String getId() {
        return id;
    }

    /**
     * The id the app order names this app by; its own id unless one is set.
     */
    public String getOrderId() {
        return orderId == null ? id : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getResId() {
        return resId;
    }

    public String getType() {
        return type;
    }

    public boolean isSysApp() {
        return sysApp;
    }

    public boolean getIsExistNewMessage() {
        return isExistNewMessage;
    }

    /**
     * 0: idle, 1: downloading with progress.
     */
    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCompCLS() {
        return compCLS;
    }

    public String getCompPKG() {
        return compPKG;
    }
}
