/*
 * Lists invited friends with an avatar, a nickname and a reward button whose label follows the
 * friend's receive status. The button's enabled state comes from isAvailable, while its text comes
 * from getReceiveStatus. The two are therefore set independently from the same item, and all
 * binding is done in the holder's bindData.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.InviteListVo;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMCircleImageView;

/**
 * 我的好友列表适配器
 */
public class MyFriendsAdapter extends BaseRecyclerAdapter<InviteListVo> {
    @Override
    protected BaseRecyclerViewHolder<InviteListVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyFriendsViewHolder(parent);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<InviteListVo> holder, InviteListVo item, int position) {
        // No-op
    }

    private static final class MyFriendsViewHolder extends BaseRecyclerViewHolder<InviteListVo> {
        private XMCircleImageView headView;
        private TextView nameView;
        private TextView operationView;

        public MyFriendsViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_friend);
        }

        @Override
        public void initViews() {
            headView = findView(R.id.iv_head);
            nameView = findView(R.id.tv_name);
            operationView = findView(R.id.tv_operation);
        }

        @Override
        public void bindData(InviteListVo item, int position) {
            // The avatar goes through loadAvatar, the avatar-specific loader, into a circular
            // image view.
            ImageLoaderUtil.loadAvatar(headView.getContext(), item.getHeadAvatar(), headView);
            nameView.setText(item.getNickName());
            // Enabled is taken from isAvailable and not from the switch below. A row's
            // clickability and its label therefore rely on the item keeping those two fields
            // consistent.
            operationView.setEnabled(item.isAvailable());
            // Only the AVAILABLE and RECEIVED constants get their own labels, and every other
            // status value falls to the default branch.
            switch (item.getReceiveStatus()) {
                case InviteListVo.AVAILABLE: {
                    operationView.setText(R.string.friend_reward_available);
                    break;
                }
                case InviteListVo.RECEIVED: {
                    operationView.setText(R.string.friend_reward_received);
                    break;
                }
                default: {
                    // Any other status cannot be received
                    operationView.setText(R.string.friend_reward_disable);
                    break;
                }
            }
        }
    }
}
