/*
 * Lists daily VIP rewards in a RecyclerView. Each row is one RewardVo, drawn by a private holder:
 * initViews looks up the icon, count and name views once per holder, and bindData fills them for
 * whichever reward the row shows.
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

public class VipDailyRewardAdapter extends BaseRecyclerAdapter<RewardVo> {
    @Override
    protected BaseRecyclerViewHolder<RewardVo> onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new DailyRewardViewHolder(viewGroup);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<RewardVo> baseRecyclerViewHolder, RewardVo rewardVo, int i) {

    }


    private static final class DailyRewardViewHolder extends BaseRecyclerViewHolder<RewardVo> {

        private ImageView rewardIcon;
        private TextView countText;
        private TextView nameText;
        private DailyRewardViewHolder(ViewGroup root) {
            super(root, R.layout.item_vip_daily_reward);
        }
        @Override
        public void initViews() {
            rewardIcon = findView(R.id.iv_icon);
            countText = findView(R.id.tv_num);
            nameText = findView(R.id.tv_name);
        }
        @Override
        public void bindData(RewardVo vo, int i) {
            // The reward key is mapped to a drawable resource through RewardIcons, so new reward
            // kinds need an entry there to get an icon.
            int rewardIconRes = RewardIcons.getIconByRewardKey(vo.getRewardKey());
            rewardIcon.setImageResource(rewardIconRes);
            // A reward count of 5 shows as " X5 ", with one space of padding on each side.
            countText.setText(" X" + vo.getRewardNum() + " ");
            nameText.setTextSize(15);
            nameText.setText(vo.getRewardName());

        }
    }
}
