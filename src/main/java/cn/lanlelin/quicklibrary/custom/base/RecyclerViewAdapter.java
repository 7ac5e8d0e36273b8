/*
 * Maps adapter positions onto three zones: an optional header at position 0, then the data items,
 * then an optional footer after the last item. Subclasses set the two flags that switch those rows
 * on. getItemViewType picks the zone for a position. onCreateViewHolder builds a blank full-width
 * row for the header or footer and otherwise defers to the subclass. onBindViewHolder binds only
 * item rows, shifting the position by the header count so subclasses always see indexes into
 * dataList.
 */
package cn.lanlelin.quicklibrary.custom.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over a raw data list, with an optional header row before the items and footer row
 * after them. Subclasses create and bind the item rows; positions given to them index dataList.
 */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item types returned by getItemType must differ from these two values, or an item row is
     * built as a blank header or footer row.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    protected List dataList;
    protected boolean headerEnabled;
    protected boolean footerEnabled;

    public RecyclerViewAdapter(List dataList) {
        this.dataList = dataList;
    }

    public abstract int getItemType(int position);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Shows this list from now on. */
    public void refreshData(List dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerEnabled ? 1 : 0;
    }

    private int dataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        return headerCount() + dataCount() + (footerEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With the header on, the footer on and three items, position 0 is the header, positions 1
        // to 3 are items 0 to 2, and position 4 is the footer.
        if (position >= headerCount() + dataCount()) {
            return TYPE_FOOTER;
        }
        return getItemType(position - headerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindItemViewHolder(holder, position - headerCount());
        }
    }
}
