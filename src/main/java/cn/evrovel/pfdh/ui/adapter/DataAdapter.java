/*
 * Simple list with one view type, built on RecyclerViewAdapter with a footer and no header.
 * onBindItemViewHolder stores the position and data on the holder and then calls bindData, which
 * shows the position as text. A tap on the name is forwarded, with that position and data, to an
 * OnItemClickListener when one is set.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.evrovel.pfdh.R;

import java.util.List;

public class DataAdapter extends RecyclerViewAdapter {
    private OnItemClickListener listener;

    public DataAdapter(List list) {
        super(list);
        footerEnabled = true;
        headerEnabled = false;
    }

    @Override
    public int getItemType(int position) {
        // All items share one view type, so every item holder is a DataViewHolder.
        return 0;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder baseHolder = (BaseRecyclerViewHolder) holder;
        // position and data must be set before bindData, since both bindData and onClick read
        // these fields.
        baseHolder.position = position;
        baseHolder.data = dataList.get(position);
        // 绑定数据
        baseHolder.bindData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 绑定布局文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_data, parent, false);
        return new DataViewHolder(view);
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    // 定义一个ViewHolder
    public class DataViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        public TextView nameText;

        /**
         * An inner, non-static class, so onClick can reach the outer adapter's listener field.
         */
        public DataViewHolder(View itemView) {
            super(itemView);
            // 绑定布局文件的控件
            nameText = itemView.findViewById(R.id.tv_name);
            // 给控件添加点击事件
            nameText.setOnClickListener(this);
        }

        @Override
        public void bindData() {
            // 控件绑定数据
            nameText.setText("Item position: " + position);
        }

        @Override
        public void onClick(View v) {
            // 这里判空主要为了避免空指针
            if (v.getId() == R.id.tv_name && listener != null) {
                // position and data are the values set at this holder's last bind.
                listener.onItemClick(position, data);
            }
        }
    }
}
