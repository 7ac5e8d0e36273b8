/*
 * Lists several rewards at once, each row showing a local icon chosen by reward type, the amount
 * as an X-prefixed count and the prize name. No remote image is fetched: the icon is a drawable
 * resource looked up from the reward type's key. All binding happens in the holder's bindData.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 多种奖励展示列表适配器
 */
public class MultiRewardAdapter extends BaseRecyclerAdapter<RewardItemModel> {
    @Override
    protected BaseRecyclerViewHolder<RewardItemModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MultiRewardViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<RewardItemModel> holder, RewardItemModel item, int position) {
        // No-op
    }

    private static final class MultiRewardViewHolder extends BaseRecyclerViewHolder<RewardItemModel> {
        private MultiRewardViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_multi_reward);
        }

        private ImageView iconView;
        private TextView numView;
        private TextView nameView;

        @Override
        public void initViews() {
            iconView = findView(R.id.iv_image);
            numView = findView(R.id.tv_num);
            nameView = findView(R.id.tv_name);
        }

        @Override
        public void bindData(RewardItemModel item, int position) {
            // 根据不同奖励类型加载默认图片
            int iconId = RewardIcons.getIconByRewardKey(item.getRewardType().getKey());
            // getRewardType() must return non-null here, because its key is read directly.
            iconView.setImageResource(iconId);
            // The amount follows a literal X, so an amount of 5 displays as X5.
            numView.setText("X" + item.getAmount());
            nameView.setText(item.getPrizeName());
        }
    }
}
