/*
 * Lists the user's invited friends and lets the user claim an invite reward from an entry. The
 * list is fetched on create and fetched again after each successful claim. A successful claim
 * shows the reward, posts a wishball data event and applies the reward amount to the global
 * resource cache. Only entries reported as available react to a tap.
 */
package cn.evrovel.pfdh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.InviteListVo;
import cn.evrovel.pfdh.data.model.InviteRewardVo;
import cn.evrovel.pfdh.data.model.RewardItemModel;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.adapter.MyFriendsAdapter;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.RewardHelper;
import cn.evrovel.pfdh.util.SoundManager;

import com.misano.library.adapter.callback.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFriendActivity extends BaseActivity {

    /**
     * Created lazily by getFriendsAdapter, so the click listener is attached once.
     */
    private MyFriendsAdapter friendsAdapter;

    private void loadInitialData() {
        loadFriendList();
    }

    private void initViews() {
        ViewUtils.addStatusBarPadding(findViewById(R.id.view_title));
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setAdapter(getFriendsAdapter());
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Claims the reward for the given invite id. Failures are ignored and the list is left as it
     * is.
     */
    private void claimInviteReward(int id) {
        TycoonApi.receiveInviteReward(activity, id, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                if (data == null) {
                    return;
                }
                InviteRewardVo invite = ((AppResponseDto<InviteRewardVo>) data).data;
                RewardItemModel reward = RewardHelper.fromInviteReward(invite);
                RewardHelper.showReward(activity, "tp012", reward, null);
                //重新请求数据
                loadFriendList();
                EventPoster.postWishballData();
                //更新全局资源
                Map<RewardType, Integer> map = new HashMap<>();
                map.put(RewardType.getRewardTypeByKey(invite.getInviteRewardKey()), invite.getInviteRewardNum());
                GlobalInfoCache.getInstance().applyRewards(map);
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {

            }
        });
    }

    /**
     * Replaces the adapter's data with the invite list from the server. A null body or an error
     * keeps whatever is already shown.
     */
    private void loadFriendList() {
        TycoonApi.getInviteList(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                if (data == null) {
                    return;
                }
                List<InviteListVo> friends = ((AppResponseDto<List<InviteListVo>>) data).data;
                getFriendsAdapter().getDataHolder().setDataList(friends);
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFriendActivity.class));
    }

    public MyFriendsAdapter getFriendsAdapter() {
        if (friendsAdapter == null) {
            friendsAdapter = new MyFriendsAdapter();
            friendsAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<InviteListVo>() {
                @Override
                public void onItemClick(View view, InviteListVo item, int position) {
                    SoundManager.getInstance().playClick();
                    // An unavailable entry only plays the click sound; no request is made.
                    if (!item.isAvailable())
                        return;
                    claimInviteReward(item.getId());
                }
            });
        }
        return friendsAdapter;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The back icon closes this screen.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * The content view is set before initViews, because initViews looks up views by id. Data
     * loading comes last, once the adapter is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarMode(false, activity);
        initViews();
        loadInitialData();
    }
}
