package com.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows app icons through Universal Image Loader, from a "drawable://" id or a URL.
 */
public class BitmapManager {

    public void cancelDisplayTask(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    public void displayAppLocalIcon(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public void displayAppIcon(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
