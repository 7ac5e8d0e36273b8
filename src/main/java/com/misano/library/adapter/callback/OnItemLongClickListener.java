/*
 * Called for a long press on a row, with its view, item and position.
 */
package com.misano.library.adapter.callback;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(View itemView, T data, int position);
}
