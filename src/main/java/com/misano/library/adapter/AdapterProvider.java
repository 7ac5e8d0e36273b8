/*
 * Exposes the three collaborators an adapter hands out: its data holder, its selection manager and
 * its item event dispatcher.
 */
package com.misano.library.adapter;

import com.misano.library.adapter.callback.DataManager;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.impl.ItemEventDispatcher;

public interface AdapterProvider<T> {
    DataManager<T> getDataHolder();

    SelectManager<T> getSelectManager();

    ItemEventDispatcher<T> getCallbackHolder();
}
