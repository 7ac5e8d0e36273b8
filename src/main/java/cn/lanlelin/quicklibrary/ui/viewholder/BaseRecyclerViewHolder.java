package cn.lanlelin.quicklibrary.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a {@link cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter}: the adapter sets
 * its position and data, then calls {@link #bindData()}.
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public int position;
    public Object data;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData();
}
