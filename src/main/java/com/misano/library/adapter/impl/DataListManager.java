/*
 * Holds the adapter's list of items and tells every registered observer about each change, after
 * the list has already changed. When a converter is present, items pass through it on the way in.
 * setDataList replaces the whole list and sends observers a copy. add and addDataList append and
 * report the start position with copies of the new items. remove and removeAt report the index the
 * item had before removal. getDataList returns the internal list itself, so changes made through
 * it reach no observer.
 */
package com.misano.library.adapter.impl;

import com.misano.library.adapter.callback.DataManager;
import com.misano.library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 数据的管理类，负责对于数据进行增加，删除等操作，并且将数据的改变通知给观察者
 */

public class DataListManager<T> implements DataManager<T> {
    //listIterator可以向前或向后
    private ListIterator<DataObserver<T>> observerIterator() {
        return observers.listIterator();
    }

    private List<DataObserver<T>> observers = new ArrayList<>();
    //存放数据的地方
    private List<T> dataList = new ArrayList<>();

    private ItemConverter<T> converter;

    @Override
    public void addObserver(DataObserver<T> observer) {
        // Null and already-registered observers (by equals) are ignored, so each observer gets
        // each event once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public void setDataList(List<? extends T> list) {
        // A null or empty argument leaves a fresh empty list rather than keeping the old items.
        if (ListUtils.isEmpty(list)) {
            dataList = new ArrayList<>();
        }else{
            // With no converter, convertAll returns its argument, so dataList becomes the caller's
            // own list object.
            dataList = convertAll(list);
        }

        // Every observer receives this one snapshot, not the live list.
        ArrayList<T> copyData = new ArrayList<>(dataList);
        for(ListIterator<DataObserver<T>> iterator = observerIterator();iterator.hasNext();){
            iterator.next().onDataSetChanged(copyData);
        }
    }

    @Override
    public boolean remove(T data) {
        if (ListUtils.isEmpty(dataList)) {
            return false;
        }
        // The index is taken before removal so observers get the old position; removing b from [a,
        // b, c] reports 1. indexOf and remove both match the first equal element, so they refer to
        // the same entry.
        int startPos = dataList.indexOf(data);
        if(startPos == -1){
            return false;
        }
        boolean result = dataList.remove(data);
        for (ListIterator<DataObserver<T>> iterator = observerIterator(); iterator.hasNext(); ) {
            iterator.next().onItemRemoved(startPos, data);
        }
        return  result;
    }

    @Override
    public boolean add(T data) {
        // Null is rejected without any notification.
        if (data == null) {
            return false;
        }
        data = convert(data);
        // The old size is the new item's index: with 3 items, the item lands at 3.
        int startPos = size();
        boolean result = dataList.add(data);
        List<T> copyData = new ArrayList<>(1);
        copyData.add(data);
        for(ListIterator<DataObserver<T>> iterator = observerIterator(); iterator.hasNext();){
            iterator.next().onItemsInserted(startPos, copyData);
        }
        return result;
    }

    @Override
    public T get(int position) {
        return ListUtils.get(dataList, position);
    }

    @Override
    public T removeAt(int position) {
        // An invalid position returns null and notifies no one.
        if(!ListUtils.isIndexValid(dataList, position)){
            return null;
        }
        T removed = dataList.remove(position);
        for(ListIterator<DataObserver<T>> iterator = observerIterator(); iterator.hasNext();){
            iterator.next().onItemRemoved(position, removed);
        }
        return removed;
    }

    @Override
    public boolean addDataList(List<? extends T> list) {
        if(ListUtils.isEmpty(list)){
            return false;
        }
        list = convertAll(list);

        // With 5 existing items and 2 added, observers are told 2 items were inserted starting at
        // 5.
        int startPosition = size();
        boolean result = dataList.addAll(list);
        List<T> copyData = new ArrayList<>(list);
        for(ListIterator<DataObserver<T>> iterator = observerIterator(); iterator.hasNext();){
            iterator.next().onItemsInserted(startPosition, copyData);
        }
        return result;
    }

    @Override
    public int indexOf(T data) {
        if(ListUtils.isEmpty(dataList)){
            return -1;
        }

        return dataList.indexOf(data);
    }

    @Override
    public int size() {
        return ListUtils.getSize(dataList);
    }

    private T convert(T data) {
        if (converter == null) {
            return data;
        }
        T converted = converter.convert(data);
        // A converter that returns null keeps the original item.
        return converted == null ? data : converted;
    }

    private List<T> convertAll(List<? extends T> data) {
        if (converter == null) {
            // Unchecked cast: the same list object is returned, not a copy.
            return (List<T>) data;
        }
        if (ListUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        List<T> result = new ArrayList<>(data.size());
        for (T t : data) {
            result.add(convert(t));
        }
        return result;
    }
}
