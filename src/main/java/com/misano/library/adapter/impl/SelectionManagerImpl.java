/*
 * Tracks which items are selected under one of four select modes and tells select listeners each
 * time an item is selected or deselected. At construction it registers itself as an observer of
 * the adapter's data holder. onDataSetChanged, onItemRemoved and onItemsInserted then keep its own
 * mirror list in step, so positions resolve to the same items as in the data holder. Selected
 * items are keys in an identity map, so selection follows object identity, not equals.
 * setSelectMode must be called before any selection call, because a switch on a null enum, or a
 * call on it, throws NullPointerException.
 */
package com.misano.library.adapter.impl;

import com.misano.library.adapter.AdapterProvider;
import com.misano.library.adapter.callback.DataManager;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.ListUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 管理被选中的条目，并且将条目选中的事件派发给监听者
 */

public class SelectionManagerImpl<T> implements SelectManager<T>, DataManager.DataObserver<T> {
    private List<T> items;
    private AdapterProvider<T> adapter;
    /**
     * Values are always empty strings and never read; only the keys matter. Two equal but distinct
     * objects count as separate selections.
     */
    private final Map<T, String> selectedKeys = new IdentityHashMap<>();
    private final List<SelectListener<T>> selectListeners = new ArrayList<>();
    private SelectMode selectMode;

    public SelectionManagerImpl(AdapterProvider<T> adapter) {
        this.adapter = adapter;
        // The mirror list starts empty, so positions resolve to items only after the data holder
        // next reports a change.
        this.adapter.getDataHolder().addObserver(this);
        items = new ArrayList<>();
    }

    /**
     * add select listener
     *
     * @param listener listener
     */
    @Override
    public void addSelectListener(SelectListener<T> listener) {
        // Null listeners and listeners already present (by equals) are skipped.
        if (listener == null || selectListeners.contains(listener)) {
            return;
        }
        selectListeners.add(listener);
    }

    //添加选中项
    private void addSelected(T item) {
        selectedKeys.put(item, "");
        notifySelected(item);
    }

    //替换选中项
    private void replaceSelected(T item) {
        //清除所有的选中项
        for (Iterator<T> it = selectedKeys.keySet().iterator(); it.hasNext(); ) {
            // Every previously selected item gets a deselect, even the one being reselected, so
            // listeners can see false and then true for the same item.
            notifyDeselected(it.next());
            it.remove();
        }
        selectedKeys.clear();
        //然后再添加进去
        selectedKeys.put(item, "");
        notifySelected(item);
    }

    //通知所有监听者该项被选中
    private void notifySelected(T item) {
        if (item == null) {
            return;
        }
        notifySelectChanged(item, true);
    }

    //通知所有监听者该项未选中
    private void notifyDeselected(T item) {
        if (item == null) {
            return;
        }
        notifySelectChanged(item, false);
    }

    private void notifySelectChanged(T item, boolean selected) {
        for (SelectListener<T> listener : selectListeners) {
            listener.onSelectChanged(item, selected);
        }
    }

    @Override
    public int getSelectedPosition() {
        // Only the single modes are allowed, because a multiple selection has no one position.
        if (!getSelectMode().isSingleType()) {
            throw new UnsupportedOperationException("Unsupported for multiple select mode");
        }
        T selected = null;
        for (T d : selectedKeys.keySet()) {
            selected = d;
            break;
        }
        // With nothing selected, this looks up null and gives -1 unless the mirror list holds a
        // null. indexOf uses equals, unlike the identity map.
        return items.indexOf(selected);
    }

    @Override
    public void selectPosition(int position, boolean selected) {
        // setItemSelected ignores a null item.
        setItemSelected(ListUtils.get(items, position), selected);
    }

    @Override
    public void setItemSelected(T item, boolean selected) {
        if (item == null) {
            return;
        }
        // SINGLE keeps one item at most, and MULTIPLE keeps any number. SINGLE_MUST_ONE ignores
        // deselect requests. In SINGLE and MULTIPLE, deselecting sends a notification even for an
        // item that was not selected.
        switch (selectMode) {
            case SINGLE: {
                if (selected) {
                    replaceSelected(item);
                } else {
                    selectedKeys.remove(item);
                    notifyDeselected(item);
                }
                break;
            }
            case SINGLE_MUST_ONE: {
                if (selected) {
                    replaceSelected(item);
                }
                break;
            }
            case MULTIPLE: {
                if (selected) {
                    addSelected(item);
                } else {
                    selectedKeys.remove(item);
                    notifyDeselected(item);
                }
                break;
            }
            case MULTIPLE_MUST_ONE: {
                if (selected) {
                    addSelected(item);
                } else {
                    // With two selected, deselecting one leaves one. With only one selected, the
                    // request is ignored so the last item stays.
                    if (selectedKeys.size() > 1) {
                        selectedKeys.remove(item);
                        notifyDeselected(item);
                    }
                }
                break;
            }
        }
    }

    @Override
    public T getSelectedItem() {
        // A null mode throws NullPointerException here instead.
        if (!getSelectMode().isSingleType()) {
            throw new UnsupportedOperationException("Unsupported for multiple select mode");
        }
        T selected = null;
        for (T d : selectedKeys.keySet()) {
            selected = d;
            break;
        }
        return selected;
    }

    @Override
    public void setSelectMode(SelectMode mode) {
        selectMode = mode;
    }

    @Override
    public SelectMode getSelectMode() {
        return selectMode;
    }

    @Override
    public boolean isSelected(int position) {
        // The position resolves against the mirror list, not the data holder.
        return isSelected(ListUtils.get(items, position));
    }

    @Override
    public boolean isSelected(T data) {
        if (data == null) {
            return false;
        }
        return selectedKeys.containsKey(data);
    }

    public void clearSelection() {
        // Each key is removed before its listeners run, so during the callback isSelected already
        // reports false.
        for (Iterator<T> iterator = selectedKeys.keySet().iterator(); iterator.hasNext(); ) {
            T selected = iterator.next();
            iterator.remove();
            notifyDeselected(selected);
        }
        // MUST_ONE modes immediately reselect the first item after clearing.
        if (getSelectMode() == SelectMode.SINGLE_MUST_ONE ||
                getSelectMode() == SelectMode.MULTIPLE_MUST_ONE) {
            selectPosition(0, true);
        }
    }

    public void insertItems(int positionStart, List<T> items) {
        // Selection is left untouched, because inserting does not change which objects are
        // selected.
        if (ListUtils.isEmpty(items) || !ListUtils.isIndexValid(this.items, positionStart)) {
            return;
        }
        this.items.addAll(positionStart, items);
    }

    public void removeItem(T data) {
        for (int i = 0; i < items.size(); i++) {
            // Compares by identity to match the selection map, and drops only the first
            // occurrence.
            if (items.get(i) == data) {
                items.remove(i);
                break;
            }
        }
        // The mirror is updated first, so a reselect of position 0 below refers to the list
        // without the removed item.
        if (isSelected(data)) {
            switch (getSelectMode()) {
                case SINGLE:
                case SINGLE_MUST_ONE: {
                    // Clearing sends the deselect; SINGLE_MUST_ONE then selects the new first item
                    // through clearSelection.
                    clearSelection();
                    break;
                }
                case MULTIPLE: {
                    // Plain MULTIPLE just drops this one item and leaves the others selected.
                    setItemSelected(data, false);
                    break;
                }
                case MULTIPLE_MUST_ONE: {
                    // This goes around setItemSelected, which would refuse to drop the last selected item,
                    // and then selects position 0 if nothing is left.
                    selectedKeys.remove(data);
                    notifyDeselected(data);
                    if (selectedKeys.isEmpty()) {
                        selectPosition(0, true);
                    }
                    break;
                }
            }
        }
    }

    public void setItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);

        // The old selection is dropped without deselect notifications. Of the MUST_ONE modes, only
        // SINGLE_MUST_ONE then selects the first item.
        selectedKeys.clear();
        if (getSelectMode() == SelectMode.SINGLE_MUST_ONE) {
            selectPosition(0, true);
        }
    }

    @Override
    public void onDataSetChanged(List<T> items) {
        // Each data holder callback is forwarded to the matching mirror update, so the two lists
        // stay aligned.
        setItems(items);
    }

    @Override
    public void onItemRemoved(int index, T item) {
        // The reported index is not used; the item is located by identity instead.
        removeItem(item);
    }

    @Override
    public void onItemsInserted(int positionStart, List<T> items) {
        insertItems(positionStart, items);
    }
}
