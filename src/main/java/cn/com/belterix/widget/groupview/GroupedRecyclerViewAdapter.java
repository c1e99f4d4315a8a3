/*
 * Flattens groups into one RecyclerView list, where each group adds an optional header, then its
 * children, then an optional footer. Subclasses supply counts, layouts and binding. locate maps a
 * flat position back to a group and a slot, and getItemViewType, onBindViewHolder and the click
 * lambdas all rely on it. Child taps report group and child indexes to the one registered
 * listener.
 */
package cn.com.belterix.widget.groupview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over groups, each shown as an optional header, its children and an
 * optional footer. Header view types are the subclass's; footers and children have their own.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * All three are negative, so TYPE_HEADER and TYPE_FOOTER, which locate returns where a child
     * index would go, never clash with one; onCreateViewHolder treats any other type as a header.
     */
    public static final int TYPE_CHILD = -2;
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_HEADER = -3;

    /**
     * Taps and long presses on children.
     */
    public interface OnChildClickListener {

        void onChildClick(int groupPosition, int childPosition);

        boolean onChildLongClick(int groupPosition, int childPosition);
    }

    protected Context mContext;
    private OnChildClickListener listener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /**
     * Overrides may return any header type except -1 and -2, which onCreateViewHolder would route
     * to footer or child layouts.
     */
    public int getHeaderViewType(int groupPosition) {
        return TYPE_HEADER;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * The group at a list position, and the child's index in it or TYPE_HEADER or TYPE_FOOTER.
     */
    private int[] locate(int position) {
        // Walks the groups, using up one position for a present header, then the group's children,
        // then one for a present footer. Example: group 0 has a header, two children and a footer,
        // and group 1 has a header; position 4 drops to 3, then 1, then 0 inside group 0, and then
        // matches group 1's header. The position must be below getItemCount.
        for (int group = 0; ; group++) {
            // The decrement runs only when hasHeader is true, because && short-circuits.
            if (hasHeader(group) && position-- == 0) {
                return new int[]{group, TYPE_HEADER};
            }
            if (position < getChildrenCount(group)) {
                return new int[]{group, position};
            }
            position -= getChildrenCount(group);
            if (hasFooter(group) && position-- == 0) {
                return new int[]{group, TYPE_FOOTER};
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            return getHeaderViewType(at[0]);
        }
        return at[1] == TYPE_FOOTER ? TYPE_FOOTER : TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FOOTER ? getFooterLayout(viewType)
                : viewType == TYPE_CHILD ? getChildLayout(viewType) : getHeaderLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[1]);
            // The lambdas read the listener field at click time, so setting it after binding still
            // works; at holds this bind's indexes and is replaced when the holder is rebound.
            holder.itemView.setOnClickListener(v -> listener.onChildClick(at[0], at[1]));
            holder.itemView.setOnLongClickListener(v -> listener.onChildLongClick(at[0], at[1]));
        }
    }
}
