/*
 * Hosts the activity screen: a bubble view fed by two wish-ball requests, plus three entrance
 * images that open the mystery shop, turntable and lucky draw screens. onViewCreated builds the
 * view holder and wires listeners. onActivityCreated then makes the first load. Pull-to-refresh
 * and WishballDataEvent both request the activity info and coin info again, and UserUIEvent only
 * updates the bubble's counters. The bubble's countdowns are cancelled when the view and the
 * fragment are destroyed.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.talrolor.activity.TurntableActivity;
import cn.lanlelin.draw.activity.LuckyDrawActivity;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.data.event.WishballDataEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.wishball.WishBallVo;
import cn.evrovel.pfdh.data.model.wishball.WishCoinInfoVo;
import cn.evrovel.pfdh.ui.activity.MysteryShopActivity;
import cn.evrovel.pfdh.ui.fragment.base.BaseEventFragment;
import cn.evrovel.pfdh.ui.widget.ActivityView;
import cn.evrovel.pfdh.util.wishball.WishBallApi;

import com.misano.library.view.XMAutoHeightImageView;

public class ActivityFragment extends BaseEventFragment {

    /**
     * Groups the screen's views so they are looked up once per created view and reached through
     * the single views field.
     */
    private static final class ActivityViews {
        public ActivityView bubbleView;
        public XMAutoHeightImageView yoyoEntrance;
        public XMAutoHeightImageView shopEntrance;
        public XMAutoHeightImageView turntableEntrance;

        public SwipeRefreshLayout refreshLayout;
        public ActivityViews(View root) {
            bubbleView = root.findViewById(R.id.view_activity_bubble);
            yoyoEntrance = root.findViewById(R.id.iv_entrance_yoyo);
            shopEntrance = root.findViewById(R.id.iv_entrance_shop);
            turntableEntrance = root.findViewById(R.id.iv_entrance_turntable);
            refreshLayout = root.findViewById(R.id.swipe_refresh);
        }
    }

    /**
     * Set in onViewCreated, and not cleared afterward, so onDestroy can still reach the bubble.
     */
    private ActivityViews views;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity,container,false);
    }

    /**
     * Sends both requests independently. Neither waits for the other, and they may return in
     * either order.
     */
    private void loadAll(){
        loadActivityInfo();
        loadCoinInfo();
    }


    private void bindListeners(){
        views.yoyoEntrance.setOnClickListener(this);
        views.shopEntrance.setOnClickListener(this);
        views.turntableEntrance.setOnClickListener(this);
        //下拉刷新
        views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadActivityInfo();
                loadCoinInfo();
            }
        });
    }

    /**
     * A null response leaves the bubble's coin info as it was. Errors are ignored here, and this
     * request never stops the refresh spinner.
     */
    private void loadCoinInfo(){
        WishBallApi.getWishCoinInfo(getContext(), new HttpCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccessResponse(Object response) {
                if(response == null){
                    return;
                }
                // The callback hands back an untyped Object, so it is cast to the response wrapper
                // to reach its data.
                WishCoinInfoVo data = ((AppResponseDto<WishCoinInfoVo>)response).data;
                views.bubbleView.setCoinInfo(data);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
    }

    /**
     * This request alone ends the refresh spinner, on success and on error alike, so the spinner
     * can stop before the coin info arrives.
     */
    private void loadActivityInfo(){
        WishBallApi.getWishBallInfo(context, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                views.refreshLayout.setRefreshing(false);
            }
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccessResponse(Object response) {
                // The spinner is stopped before the null check, so an empty response still ends
                // the refresh.
                views.refreshLayout.setRefreshing(false);
                if(response == null){
                    return;
                }
                WishBallVo data = ((AppResponseDto<WishBallVo>) response).data;
                views.bubbleView.setActivityInfo(data);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // By now onViewCreated has set views, so the callbacks can update the bubble.
        super.onActivityCreated(savedInstanceState);
        loadAll();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        super.onClick(v);
        // Each entrance id opens its own screen from the host activity. Other ids fall through to
        // the superclass handling above.
        switch (v.getId()){
            case R.id.iv_entrance_shop:
                MysteryShopActivity.start(activity);
                break;
            case R.id.iv_entrance_turntable:
                TurntableActivity.start(activity);
                break;
            case R.id.iv_entrance_yoyo:
                LuckyDrawActivity.start(activity);
                break;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // A user UI change only updates the bubble's counters. New wish-ball data asks the server
        // for both payloads again.
        if(event instanceof UserUIEvent){
            views.bubbleView.updateCounters();
        } else if(event instanceof WishballDataEvent){
            loadActivityInfo();
            loadCoinInfo();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holder must be built before bindListeners, which reads its views.
        views=new ActivityViews(view);
        bindListeners();
    }

    @Override
    public void onDestroyView() {
        // The bubble's countdowns end with the view that owns them.
        views.bubbleView.cancelCoinCountdown();
        // The recharge countdown is cancelled together with the coin countdown.
        views.bubbleView.cancelRechargeCountdown();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The countdowns are cancelled again here through the same bubble, which views still
        // points to after onDestroyView.
        views.bubbleView.cancelCoinCountdown();
        views.bubbleView.cancelRechargeCountdown();
        super.onDestroy();
    }
}
