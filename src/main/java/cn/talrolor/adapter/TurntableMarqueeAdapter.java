/*
 * Shows round entries in a scrolling marquee list. The adapter makes one RoundViewHolder per row.
 * Each holder inflates item_turntable_marquee, finds its text view once in initViews, and writes
 * the entry's round text in bindData.
 */
package cn.talrolor.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.RoundListVo;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 转盘页面 跑马灯 适配器
 */
public class TurntableMarqueeAdapter extends BaseRecyclerAdapter<RoundListVo> {

    @Override
    protected BaseRecyclerViewHolder<RoundListVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RoundViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<RoundListVo> holder, RoundListVo data, int position) {

    }

    private static final class RoundViewHolder extends BaseRecyclerViewHolder<RoundListVo> {

        private TextView textView;

        private RoundViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_turntable_marquee);
        }

        @Override
        public void initViews() {
            textView = findView(R.id.tv_text);
        }

        @Override
        public void bindData(RoundListVo data, int position) {
            // textView is only assigned in initViews, so that must have run before any bind.
            textView.setText(data.getRoundData());
        }
    }
}
