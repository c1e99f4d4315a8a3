/*
 * Renders groups of apps as a sectioned grid in a RecyclerView: each group can have a header, a
 * footer and app cells as children. The base GroupedRecyclerViewAdapter asks this class for
 * counts, header and footer presence, view types and layouts, then calls the bind methods. Every
 * answer is read from the shared mGroups list at call time. A group whose id is "-1" gets a
 * separate header type and layout with no bound data. Child binding resets every visible part of
 * the cell, because cells are recycled between apps.
 */
package cn.com.belterix.appstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.belterix.appstore.bean.ClassApp;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.util.CollectionUtils;
import cn.com.belterix.util.StringUtils;
import cn.com.belterix.widget.groupview.BaseViewHolder;
import cn.com.belterix.widget.groupview.GroupEntity;
import cn.com.belterix.widget.groupview.GroupedRecyclerViewAdapter;

import com.utils.BitmapManager;

import java.util.List;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Header view type for the group whose id is "-1". getHeaderLayout maps it to the entry
     * layout, and onBindHeaderViewHolder skips binding for it.
     */
    private static final int TYPE_APP_STORE_ENTRE = 1;

    /**
     * The caller's list itself, not a copy, so counts and binds see its current contents. A null
     * list yields zero groups.
     */
    private List<GroupEntity<ClassApp>> mGroups;

    /**
     * Fetched once from the application context and used to cancel and start icon loads on child
     * image views.
     */
    private BitmapManager bitmapManager;

    public GroupedListAdapter(Context context, List<GroupEntity<ClassApp>> groups) {
        super(context);
        this.mGroups = groups;
        bitmapManager = AppContext.getInstance().getBitmapManager();
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list counts as having no children.
        List<ClassApp> children = mGroups.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        GroupEntity<ClassApp> ge = mGroups.get(groupPosition);
        // && binds tighter than ||, so a header appears when the group has title text and at least
        // one child, or when its id is "-1". For example, a titled group with an empty child list
        // gets no header unless its id is "-1".
        return !TextUtils.isEmpty(ge.getHeader()) && !CollectionUtils.isEmpty(ge.getChildren()) || "-1".equals(ge.getId());
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        GroupEntity<ClassApp> ge = mGroups.get(groupPosition);
        // A footer appears only for groups with non-empty footer text.
        return !TextUtils.isEmpty(ge.getFooter());
    }

    @Override
    public int getHeaderLayout(int viewType) {
        // There are only two header layouts: the entry type gets app_store_enter, and every other
        // type gets the title layout.
        return TYPE_APP_STORE_ENTRE == viewType ? R.layout.app_store_enter : R.layout.app_group_item_header;
    }

    @Override
    public int getHeaderViewType(int groupPosition) {
        return "-1".equals(mGroups.get(groupPosition).getId()) ? TYPE_APP_STORE_ENTRE : super.getHeaderViewType(groupPosition);
    }

    @Override
    public int getFooterLayout(int viewType) {
        // All footers share one layout, and onBindFooterViewHolder writes the footer text into its
        // R.id.header view.
        return R.layout.item_category_exam_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.app_grid_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Entry headers are left as inflated. Only title headers get the spacer and text.
        if (getHeaderViewType(groupPosition) != TYPE_APP_STORE_ENTRE) {
            GroupEntity<ClassApp> entity = mGroups.get(groupPosition);
            // The spacer shows above every title header except the first group's, so the first
            // group starts flush with the top.
            holder.setVisible(R.id.space, groupPosition > 0 ? View.VISIBLE : View.GONE);
            holder.setText(R.id.header, entity.getHeader());
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.header, mGroups.get(groupPosition).getFooter());
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        ClassApp appItem = mGroups.get(groupPosition).getChildren().get(childPosition);

        // Set on every bind so each recycled cell gets the same background.
        holder.itemView.setBackgroundResource(R.drawable.bg_white_btn);

        // A cell is enabled when the app has an id or a URL. With neither it is disabled. Both
        // states are set explicitly so a recycled cell does not keep the previous app's state.
        if (!StringUtils.isEmpty(appItem.getId()) || !StringUtils.isEmpty(appItem.getUrl())) {
            holder.itemView.setEnabled(true);
        } else {
            holder.itemView.setEnabled(false);
        }

        // Marker shown only while the app reports a new message. Otherwise it is removed from
        // layout.
        if (appItem.getIsExistNewMessage()) {
            holder.setVisible(R.id.item_application_course_new, View.VISIBLE);
        } else {
            holder.setVisible(R.id.item_application_course_new, View.GONE);
        }

        ImageView iv_type = (ImageView) holder.get(R.id.item_application_app_type);
        // An empty type hides the badge, and so do the school type and any type not listed.
        if (StringUtils.isEmpty(appItem.getType())) {
            holder.setVisible(R.id.item_application_app_type, View.GONE);
        } else {
            // Made visible first so the school-type and unknown-type branches below can hide it
            // again for this app.
            holder.setVisible(R.id.item_application_app_type, View.VISIBLE);
            iv_type.setVisibility(View.VISIBLE);

            // Each matched type sets its own small badge as the background. getType() is non-empty
            // in this branch.
            if (appItem.getType().equals(ClassApp.APP_PROPERTY_PROVINCE)) {
                iv_type.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ic_app_type_small_province));
            } else if (appItem.getType().equals(ClassApp.APP_PROPERTY_TOWN)) {
                iv_type.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ic_app_type_small_town));
            } else if (appItem.getType().equals(ClassApp.APP_PROPERTY_CLOUD)) {
                iv_type.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ic_app_type_small_cloud));
            } else if (appItem.getType().equals(ClassApp.APP_PROPERTY_SCHOOL)) {
                iv_type.setVisibility(View.GONE);
            } else if (appItem.getType().equals(ClassApp.APP_PROPERTY_WEB)) {
                iv_type.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ic_app_type_small_web));
            } else if (appItem.getType().equals(ClassApp.APP_PROPERTY_GROUP)) {
                iv_type.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.ic_app_type_small_group));
            } else {
                iv_type.setVisibility(View.GONE);
            }
        }

        ImageView ivIcon = (ImageView) holder.get(R.id.item_application_app_icon);
        // The earlier load for this recycled view is cancelled before a new one is started for the
        // current app.
        bitmapManager.cancelDisplayTask(ivIcon);
        ivIcon.setVisibility(View.VISIBLE);
        // A positive local resource id wins over an icon URL. For example, resId 0 with a
        // non-empty icon loads the URL, and neither hides the view. Visibility is reset just above
        // because a recycled cell may have been hidden.
        if (appItem.getResId() > 0) {
            bitmapManager.displayAppLocalIcon(ivIcon, "drawable://" + appItem.getResId());
        } else if (!TextUtils.isEmpty(appItem.getIcon())) {
            bitmapManager.displayAppIcon(ivIcon, appItem.getIcon());
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        TextView tvName = (TextView) holder.get(R.id.item_application_app_name);
        if (!TextUtils.isEmpty(appItem.getName())) {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(appItem.getName());
        } else {
            tvName.setVisibility(View.GONE);
        }

        ProgressBar progressBar = (ProgressBar) holder.get(R.id.progressbar);
        // Only status 1 shows the bar, as progress out of 100: a progress of 40 fills 40%. Status
        // 0 and any other value use INVISIBLE, which keeps the bar's space in the layout.
        if (appItem.getStatus() == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        } else if (appItem.getStatus() == 1) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            progressBar.setProgress(appItem.getProgress());
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
