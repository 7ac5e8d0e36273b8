/*
 * Lists the rewards of a VIP level in a RecyclerView. Each RewardVo row shows an icon, looked up
 * from its reward key, and a count label. Both are found once in initViews and refilled by
 * bindData.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.RewardVo;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class VipLevelRewardAdapter extends BaseRecyclerAdapter<RewardVo> {
    @Override
    protected BaseRecyclerViewHolder<RewardVo> onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new LevelRewardViewHolder(viewGroup);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<RewardVo> baseRecyclerViewHolder, RewardVo rewardVo, int i) {

    }

    private static final class LevelRewardViewHolder extends BaseRecyclerViewHolder<RewardVo> {

        /**
         * These fields are package-private, unlike the daily reward holder's, but they are only
         * touched inside this holder.
         */
        ImageView rewardIcon;
        TextView countText;

        private LevelRewardViewHolder(ViewGroup root) {
            super(root, R.layout.item_vip_level_reward);
        }
        @Override
        public void initViews() {
            rewardIcon = findView(R.id.iv_icon);
            countText = findView(R.id.tv_num);
        }
        @Override
        public void bindData(RewardVo vo, int i) {
            int rewardIconRes = RewardIcons.getIconByRewardKey(vo.getRewardKey());
            rewardIcon.setImageResource(rewardIconRes);
            // A reward count of 12 reads " X12 ". This row has no name label, unlike the daily
            // reward row.
            countText.setText(" X" + vo.getRewardNum() + " ");
        }
    }
}
