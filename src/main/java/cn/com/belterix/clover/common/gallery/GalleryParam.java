package cn.com.belterix.clover.common.gallery;

import java.io.Serializable;

/**
 * A picture for the picture screen: its URL, or only a thumbnail's.
 */
public class GalleryParam implements Serializable {

    private String url;
    private String thumbUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
