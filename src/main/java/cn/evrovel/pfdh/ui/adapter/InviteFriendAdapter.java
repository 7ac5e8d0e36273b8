/*
 * Lists invited friends; each row shows the invited user's avatar, nickname and invite time taken
 * from an InviterFriendVo.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.InviterFriendVo;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class InviteFriendAdapter extends BaseRecyclerAdapter<InviterFriendVo> {
    @Override
    protected BaseRecyclerViewHolder<InviterFriendVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new InviteFriendViewHolder(parent, R.layout.item_invite_friend_list);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<InviterFriendVo> viewHolder, InviterFriendVo item, int position) {

    }

    /**
     * Row holder inflated from the layout id passed in by onCreateItemViewHolder, with its three
     * views looked up once in initViews.
     */
    private static class InviteFriendViewHolder extends BaseRecyclerViewHolder<InviterFriendVo> {

        private ImageView headImage;
        private TextView nameText;
        private TextView timeText;

        private InviteFriendViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void initViews() {
            headImage = findView(R.id.iv_head);
            nameText = findView(R.id.tv_name);
            timeText = findView(R.id.tv_time);
        }

        @Override
        public void bindData(InviterFriendVo vo, int position) {
            // The avatar is loaded through ImageLoaderUtil.loadAvatar using the row's context.
            ImageLoaderUtil.loadAvatar(itemView.getContext(), vo.getInvitedHeadAvatar(), headImage);
            nameText.setText(vo.getInvitedNickname());
            // The time text is shown exactly as the model returns it, with no formatting here.
            timeText.setText(vo.getInviteTime());
        }
    }
}
