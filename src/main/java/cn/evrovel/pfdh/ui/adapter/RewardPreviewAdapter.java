/*
 * Previews recharge rewards, one row per reward, each with a local icon looked up from the reward
 * key, a formatted count and the reward name. All binding happens in the holder's bindData.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.wishball.RechargeRewardVo;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoSizeTextView;

public class RewardPreviewAdapter extends BaseRecyclerAdapter<RechargeRewardVo> {
    @Override
    protected BaseRecyclerViewHolder<RechargeRewardVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RewardPreviewViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<RechargeRewardVo> holder, RechargeRewardVo item, int position) {
        // No-op
    }

    private static final class RewardPreviewViewHolder extends BaseRecyclerViewHolder<RechargeRewardVo> {
        public RewardPreviewViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_reward_preview);
        }

        private ImageView iconView;
        private TextView numView;
        private XMAutoSizeTextView nameView;

        @Override
        public void initViews() {
            iconView = findView(R.id.iv_image);
            numView = findView(R.id.tv_num);
            nameView = findView(R.id.tv_name);
        }

        @Override
        public void bindData(RechargeRewardVo item, int position) {
            // The icon comes from RewardIcons by reward key, the same lookup MultiRewardAdapter
            // uses, so both lists show the same icon for a given reward type.
            iconView.setImageResource(RewardIcons.getIconByRewardKey(item.getRechargeRewardKey()));
            // The count is formatted through the text_num string resource instead of being
            // concatenated, so its surrounding text is defined in resources.
            numView.setText(ResourceUtils.getString(R.string.text_num, item.getRechargeRewardNum()));
            nameView.setText(item.getRechargeRewardName());
        }
    }
}
