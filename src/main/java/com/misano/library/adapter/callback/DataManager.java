/*
 * Declares the item store of a misano adapter and the three observer calls it makes on a change;
 * BaseRecyclerAdapter registers one observer that redraws its whole list on each of them, and
 * reads its rows through size and get.
 */
package com.misano.library.adapter.callback;

import java.util.List;

/**
 * Holds an adapter's items and tells its observers of every change.
 */
public interface DataManager<T> {
    void addObserver(DataObserver<T> observer);

    List<T> getDataList();

    void setDataList(List<? extends T> list);

    boolean remove(T data);

    boolean add(T data);

    T get(int position);

    T removeAt(int position);

    boolean addDataList(List<? extends T> list);

    int indexOf(T data);

    int size();

    interface DataObserver<T> {
        void onDataSetChanged(List<T> items);

        void onItemRemoved(int index, T item);

        void onItemsInserted(int positionStart, List<T> items);
    }

    interface ItemConverter<T> {
        T convert(T data);
    }
}
