/*
 * Called for a tap on a row, with the row's view, its item and its position.
 */
package com.misano.library.adapter.callback;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View itemView, T data, int position);
}
