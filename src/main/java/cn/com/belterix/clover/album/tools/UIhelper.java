package cn.com.belterix.clover.album.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.common.gallery.GalleryActivity;
import cn.com.belterix.clover.common.gallery.GalleryParam;
import cn.com.belterix.clover.utils.UIUtils;
import cn.com.belterix.clover.view.SearchView;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.clover.widget.ViewType;

import com.google.zxing.CaptureActivity;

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

    /**
     * Shows the page over the screen, on the back stack.
     */
    public static void addFragmentToStack(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    /**
     * Asks a user without a class to join one; the listener runs on OK.
     */
    public static void showJoinClassDialog(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setMessage(R.string.join_class_tip)
                .setPositiveButton(android.R.string.ok, listener).show();
    }

    public static void showClassListException(Context context) {
        FoxToast.showException(context, context.getString(R.string.class_list_exception), Toast.LENGTH_SHORT);
    }

    public static void toSearchView(Activity activity) {
        activity.startActivity(new Intent(activity, SearchView.class));
    }

    /**
     * A parent gets the scan button once a child is bound to the account.
     */
    public static void headerLeftParentPermission(Activity activity, ImageView left) {
        if (AppContext.getInstance().getCurrentChild() != null) {
            headerCommonLeftScanClick(activity, left);
        }
    }

    /**
     * Shows the plus to a user with a class when asked; it publishes a class notice.
     */
    public static void headerRivPlusPermission(final Activity activity, ImageView plus, boolean show) {
        plus.setVisibility(show && AppContext.getInstance().OperAuthorVerify() ? View.VISIBLE : View.GONE);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.toTweetPubView(activity, ViewType.TWEET_PUB_NOTIFACATION, false);
            }
        });
    }

    /**
     * Makes the header's left button the scan button.
     */
    public static void headerCommonLeftScanClick(final Activity activity, ImageView left) {
        left.setVisibility(View.VISIBLE);
        left.setImageResource(R.drawable.ic_header_scan);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, CaptureActivity.class));
            }
        });
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The height of the system's navigation bar, 0 where it has none.
     */
    public static int getNativeBarHeight() {
        int id = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : Resources.getSystem().getDimensionPixelSize(id);
    }
}
