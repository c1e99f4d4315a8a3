package cn.com.belterix.clover.common.gallery;

/**
 * Where the pictures of a gallery come from.
 */
public enum GalleryType {
    tweetImages;

    public int getType() {
        return ordinal();
    }
}
