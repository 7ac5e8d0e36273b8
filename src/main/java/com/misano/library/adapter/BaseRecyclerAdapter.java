package com.misano.library.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.library.adapter.callback.DataManager;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.impl.DataListManager;
import com.misano.library.adapter.impl.ItemEventDispatcher;
import com.misano.library.adapter.impl.SelectionManagerImpl;
import com.misano.library.adapter.viewholder.EmptyViewHolder;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter whose items live in a {@link DataListManager}, whose selection lives in a
 * {@link SelectionManagerImpl} and whose row clicks go out through an {@link ItemEventDispatcher}.
 * Any change to the data redraws the list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>>
        implements AdapterProvider<T> {
    private static final int TYPE_EMPTY = -1;

    private final DataListManager<T> dataManager = new DataListManager<>();
    private final ItemEventDispatcher<T> eventDispatcher = new ItemEventDispatcher<>();
    private final SelectionManagerImpl<T> selectManager;
    private EmptyViewHolder<T> emptyViewHolder;

    public BaseRecyclerAdapter() {
        // The selection manager registers with the data manager first, so it has the new items
        // before the list redraws.
        selectManager = new SelectionManagerImpl<>(this);
        dataManager.addObserver(new DataManager.DataObserver<T>() {
            @Override
            public void onDataSetChanged(List<T> items) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRemoved(int index, T item) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemsInserted(int positionStart, List<T> items) {
                notifyDataSetChanged();
            }
        });
    }

    protected abstract BaseRecyclerViewHolder<T> onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(BaseRecyclerViewHolder<T> holder, T item, int position);

    @Override
    public DataManager<T> getDataHolder() {
        return dataManager;
    }

    @Override
    public SelectManager<T> getSelectManager() {
        return selectManager;
    }

    @Override
    public ItemEventDispatcher<T> getCallbackHolder() {
        return eventDispatcher;
    }

    public boolean isDataEmpty() {
        return dataManager.size() == 0;
    }

    /**
     * While there are no items, the list shows this holder as its only row.
     */
    public void setEmptyViewHolder(EmptyViewHolder<T> holder) {
        emptyViewHolder = holder;
    }

    private boolean showsEmptyView() {
        return emptyViewHolder != null && isDataEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : dataManager.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? TYPE_EMPTY : 0;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder<T> holder = viewType == TYPE_EMPTY && emptyViewHolder != null
                ? emptyViewHolder : onCreateItemViewHolder(parent, viewType);
        holder.setRecyclerAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<T> holder, final int position) {
        // Null for the empty row and for rows past the items, which a subclass may add.
        final T item = dataManager.get(position);
        holder.itemView.setOnClickListener(v -> eventDispatcher.dispatchClick(v, item, position));
        holder.bindData(item, position);
        onBindItemViewHolder(holder, item, position);
    }
}
