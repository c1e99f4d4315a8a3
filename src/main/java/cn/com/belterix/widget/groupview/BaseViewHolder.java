/*
 * RecyclerView holder that looks up its item's child views by id on every call, with text and
 * visibility setters built on that lookup.
 */
package cn.com.belterix.widget.groupview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * A holder that finds the views of its item by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View get(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) get(id)).setText(text);
    }

    public void setVisible(int id, int visibility) {
        get(id).setVisibility(visibility);
    }
}
