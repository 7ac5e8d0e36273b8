package com.misano.library.adapter.viewholder.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.library.adapter.BaseRecyclerAdapter;

/**
 * A row of a {@link BaseRecyclerAdapter}: it looks its views up once, when it is built, and binds
 * an item each time the adapter shows one in it.
 */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    private BaseRecyclerAdapter<T> adapter;

    public BaseRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        // Called here, so a holder that no misano adapter builds has its views as well.
        initViews();
    }

    public BaseRecyclerViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    protected abstract void initViews();

    public abstract void bindData(T data, int position);

    public <V extends View> V findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public BaseRecyclerAdapter<T> getRecyclerAdapter() {
        return adapter;
    }

    public void setRecyclerAdapter(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
    }
}
