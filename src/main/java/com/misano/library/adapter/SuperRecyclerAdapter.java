/*
 * Maps each data item's runtime class to a registered view holder class and layout, and builds the
 * holders by reflection. registerViewHolder keys holderClasses by the identity hash of the data
 * class. getItemViewType returns the same identity hash for the item's class, so
 * onCreateItemViewHolder can turn a view type back into a holder class. createViewHolder inflates
 * the registered layout and calls the holder's single-View constructor. Binding casts to
 * SuperViewHolder and hands the item to bind. A class must be registered before its items are
 * shown, or creation throws.
 */
package com.misano.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.adapter.viewholder.base.SuperViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用{@link SuperViewHolder}的RecyclerView的Adapter
 */

public class SuperRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * One entry per data class; registering the same data class again replaces its holder.
     */
    private Map<Integer, Class<?>> holderClasses;
    /**
     * Keyed by holder class, so data classes that share a holder class also share whichever layout
     * was registered last.
     */
    private Map<Class<?>, Integer> holderLayoutIds;

    public SuperRecyclerAdapter() {
        this.holderClasses = new HashMap<>();
        this.holderLayoutIds = new HashMap<>();
    }

    /**
     * Items of dataClass are shown by holderClass, inflated from layoutId.
     */
    public void registerViewHolder(Class<?> dataClass, Class<? extends SuperViewHolder> holderClass, int layoutId) {
        // Matching is by exact class: a subclass of dataClass gets a different identity hash and
        // will not be found.
        holderClasses.put(System.identityHashCode(dataClass), holderClass);
        holderLayoutIds.put(holderClass, layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        //使用Class对象的identityHashCode
        return System.identityHashCode(getDataHolder().get(position).getClass());
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<T> holder, T t, int position) {
        // The cast holds because every holder made in onCreateItemViewHolder comes from a
        // registered SuperViewHolder class.
        SuperViewHolder<T> tSuperViewHolder = (SuperViewHolder<T>) holder;
        tSuperViewHolder.bind(t,position);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Class<?> holderClass = holderClasses.get(viewType);
        if (holderClass == null) {
            throw new IllegalArgumentException("No ViewHolder found!");
        }

        return createViewHolder(parent, (Class<T>) holderClass);
    }

    private SuperViewHolder<T> createViewHolder(ViewGroup parent,
                                                Class<T> holderClass) {
        // 获取 viewHolder 的构造函数
        Constructor<T> constructor = null;
        try {
            // getConstructor finds only a public constructor taking exactly one View; without one,
            // the stack trace is printed and null is returned.
            constructor = holderClass.getConstructor(View.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (constructor == null) {
            return null;
        }
        // 获取 item 的 layout Id
        Integer layoutId = holderLayoutIds.get(holderClass);
        // A layout id of 0 is treated the same as an unregistered one.
        if (layoutId == null || layoutId == 0) {
            return null;
        }

        // 通过上下文获取到 layoutInflater
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // 通过 layoutInflater 实例化 item 的view对象
        View itemView = layoutInflater.inflate(layoutId, parent, false);

        // 实例化 viewHolder
        SuperViewHolder<T> viewHolder = null;
        try {
            viewHolder = (SuperViewHolder<T>) constructor.newInstance(itemView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Null if the constructor threw or could not be called.
        return viewHolder;
    }
}
