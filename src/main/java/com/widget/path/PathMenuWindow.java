/*
 * Builds the pop-up in code as a white vertical list with one padded TextView per MenuAction,
 * labelled from the path_menu array by ordinal and tagged with its action. show drops it below the
 * anchor given at construction. Tapping a row dismisses the window and passes that action to the
 * listener inside a PathMenuBean.
 */
package com.widget.path;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.belterix.clover.R;

/**
 * The plus menu: a pop-up below its anchor with one row per action.
 */
public class PathMenuWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Rows follow declaration order, so path_menu needs an entry at the matching index for each of
     * these eight constants.
     */
    public enum MenuAction {
        SCHOOL_NOTICE, CALL, ADD, EMOTION, CLASS_NOTICE, HOMEWORK, WEIKE, EASSY
    }

    public interface OnMenuClickListener {
        void onMenuClick(PathMenuBean menuItem);
    }

    private View anchor;
    private OnMenuClickListener listener;

    public PathMenuWindow(Activity activity, View anchor) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        LinearLayout rows = (LinearLayout) getContentView();
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        String[] labels = activity.getResources().getStringArray(R.array.path_menu);
        for (MenuAction action : MenuAction.values()) {
            TextView row = new TextView(activity);
            row.setText(labels[action.ordinal()]);
            // These padding values are pixels, not density-independent units.
            row.setPadding(48, 36, 48, 36);
            row.setTag(action);
            row.setOnClickListener(this);
            rows.addView(row);
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View row) {
        // The window is dismissed before the listener runs.
        dismiss();
        listener.onMenuClick(new PathMenuBean((MenuAction) row.getTag()));
    }
}
