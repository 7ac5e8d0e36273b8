/*
 * Fans item click and long-click events out to lists of listeners, each created on first use.
 * Listeners run in the order they were added.
 */
package com.misano.library.adapter.impl;

import android.view.View;

import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.adapter.callback.OnItemLongClickListener;
import com.misano.library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemEventDispatcher<T> {
    private List<OnItemClickListener<T>> clickListeners;
    private List<OnItemLongClickListener<T>> longClickListeners;

    public void setOnItemClickListener(OnItemClickListener<T> click) {
        if (clickListeners == null) {
            clickListeners = new ArrayList<>();
        }
        // Appends rather than replaces; a listener added twice is called twice per click.
        clickListeners.add(click);
    }

    public void dispatchClick(View itemView, T data, int position) {
        // With no listeners the list may still be null, so the click is dropped.
        if (ListUtils.isEmpty(clickListeners)) {
            return;
        }

        for (OnItemClickListener<T> listener : clickListeners) {
            listener.onItemClick(itemView, data, position);
        }
    }

    /**
     * Returns true whenever the list holds at least one listener, and false otherwise.
     */
    public boolean dispatchLongClick(View itemView, T data, int position) {
        if (ListUtils.isEmpty(longClickListeners)) {
            return false;
        }
        for (OnItemLongClickListener<T> listener : longClickListeners) {
            listener.onItemLongClick(itemView, data, position);
        }
        return true;
    }

}
