package com.misano.library.adapter.viewholder.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The holder that {@link com.misano.library.adapter.SuperRecyclerAdapter} builds by reflection
 * through its public (View) constructor and binds through {@link #bind}.
 */
public abstract class SuperViewHolder<T> extends BaseRecyclerViewHolder<T> {
    public SuperViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(T data, int position);
}
