package cn.com.belterix.clover.album.tools;

import android.content.Context;
import android.content.Intent;

import cn.com.belterix.clover.common.gallery.GalleryActivity;
import cn.com.belterix.clover.common.gallery.GalleryParam;

/**
 * Opens the app's pages and dialogs.
 */
public class UIhelper {

    /**
     * Opens the picture screen on the picture at index.
     */
    public static void showPicInGallery(Context context, int type, int index, GalleryParam... params) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(GalleryActivity.KEY_INDEX, index);
        intent.putExtra(GalleryActivity.KEY_PARAMS, params);
        context.startActivity(intent);
    }
}
