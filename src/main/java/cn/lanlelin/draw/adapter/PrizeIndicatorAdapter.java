/*
 * Adapter for the prize page indicator. Each item is one mark that is drawn as selected when the
 * adapter's selection manager has its position selected.
 */
package cn.lanlelin.draw.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.lanlelin.draw.model.PrizeIndicatorModel;
import cn.evrovel.pfdh.R;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 奖品 指示器
 */

public class PrizeIndicatorAdapter extends BaseRecyclerAdapter<PrizeIndicatorModel> {

    public PrizeIndicatorAdapter() {
        // Puts the selection manager into the library's SINGLE_MUST_ONE mode, so the adapter
        // tracks one selected position at a time.
        getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
    }

    @Override
    protected BaseRecyclerViewHolder<PrizeIndicatorModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PrizeIndicatorViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<PrizeIndicatorModel> holder, PrizeIndicatorModel model, int position) {

    }

    private static final class PrizeIndicatorViewHolder extends BaseRecyclerViewHolder<PrizeIndicatorModel> {

        private View indicatorView;

        private PrizeIndicatorViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_prize_indicator);
        }

        @Override
        public void initViews() {
            indicatorView = findView(R.id.view_indicator);
        }

        @Override
        public void bindData(PrizeIndicatorModel model, int position) {
            // Selection is read by position on every bind, so the marks only update when their
            // items are bound again after the selection changes.
            indicatorView.setSelected(getRecyclerAdapter().getSelectManager().isSelected(position));
        }
    }

}
