package com.misano.library.adapter.viewholder;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * The one row an adapter shows in place of its items while it has none.
 */
public class EmptyViewHolder<T> extends BaseRecyclerViewHolder<T> {
    public EmptyViewHolder(@NonNull RecyclerView parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void bindData(T data, int position) {
    }
}
