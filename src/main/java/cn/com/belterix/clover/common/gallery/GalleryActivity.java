/*
 * Shows one picture in a bare ImageView, loaded with Universal Image Loader. The parameters come
 * from the intent that UIhelper.showPicInGallery builds.
 */
package cn.com.belterix.clover.common.gallery;

import android.os.Bundle;
import android.widget.ImageView;

import com.ioc.view.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The picture screen: shows the picture at KEY_INDEX of the pictures under KEY_PARAMS.
 */
public class GalleryActivity extends BaseActivity {

    public static final String KEY_INDEX = "key_index";
    public static final String KEY_PARAMS = "key_params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        // The array comes back as Serializable. If the intent has no index, it defaults to 0.
        GalleryParam[] params = (GalleryParam[]) getIntent().getSerializableExtra(KEY_PARAMS);
        GalleryParam param = params[getIntent().getIntExtra(KEY_INDEX, 0)];
        // Prefers the full URL. A param that has only a thumbnail shows the thumbnail.
        ImageLoader.getInstance().displayImage(param.getUrl() != null ? param.getUrl() : param.getThumbUrl(), image);
    }
}
