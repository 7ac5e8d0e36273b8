/*
 * Builds the personal-center screen: a header with avatar, nickname, coin balance and card count
 * read from GlobalInfoCache, a resource-site banner, a grid of function entries and a daily task
 * list loaded through TycoonApi. onCreateView inflates the layout, onViewCreated binds every
 * needed view into a MineViews holder and wires listeners, and onActivityCreated then fills the
 * screen through refreshData. The views holder is the shared state every update method reads, so
 * nothing may touch the screen before onViewCreated has run. After that, events in onMessageEvent
 * and the pull-to-refresh gesture reload tasks or redraw user info, and both paths stop the
 * refresh spinner.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TaskManager;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.api.WishCoinManager;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.RefreshMallEvent;
import cn.evrovel.pfdh.data.event.TaskRefreshEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.DayTaskListVo;
import cn.evrovel.pfdh.data.model.ResourceSiteListVo;
import cn.evrovel.pfdh.data.model.UserDto;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.SignInDialog;
import cn.evrovel.pfdh.dialog.TipDialog;
import cn.evrovel.pfdh.ui.activity.AboutActivity;
import cn.evrovel.pfdh.ui.activity.FavoriteActivity;
import cn.evrovel.pfdh.ui.activity.FeedbackActivity;
import cn.evrovel.pfdh.ui.activity.InviteFriendActivity;
import cn.evrovel.pfdh.ui.activity.MyCardActivity;
import cn.evrovel.pfdh.ui.activity.PersonalDataActivity;
import cn.evrovel.pfdh.ui.activity.VipWelfareActivity;
import cn.evrovel.pfdh.ui.activity.WechatBindActivity;
import cn.evrovel.pfdh.ui.adapter.MineTaskAdapter;
import cn.evrovel.pfdh.ui.adapter.ResourceSiteBannerAdapter;
import cn.evrovel.pfdh.ui.fragment.base.BaseEventFragment;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.AppHelper;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.SoundManager;
import cn.brivirix.web.WebLinkHelper;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.utils.display.DisplayUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMCircleImageView;
import com.misano.library.view.XMEqualDividerItemDecoration;

import java.util.Iterator;
import java.util.List;

/**
 * 个人中心
 */
public class MineFragment extends BaseEventFragment {

    /**
     * Shared by the banner widget set up in initListeners and by updateBanner; both reach it
     * through getBannerAdapter, so new data lands in the adapter the banner is actually showing.
     */
    private ResourceSiteBannerAdapter bannerAdapter;
    private MineTaskAdapter taskAdapter;

    /**
     * Null until onViewCreated runs; refreshData, loadTasks callbacks and onMessageEvent all
     * dereference it, so they rely on that order.
     */
    private MineViews views;

    private ResourceSiteBannerAdapter getBannerAdapter() {
        if (bannerAdapter == null) {
            bannerAdapter = new ResourceSiteBannerAdapter();
        }
        return bannerAdapter;
    }


    /**
     * The click listener is attached only once, when the adapter is first created, so later calls
     * return the same wired instance.
     */
    private MineTaskAdapter getTaskAdapter() {
        if (taskAdapter == null) {
            taskAdapter = new MineTaskAdapter();
            taskAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<DayTaskListVo>() {
                @Override
                public void onItemClick(View view, DayTaskListVo itemData, int position) {
                    SoundManager.getInstance().playClick();
                    // Every item click plays the click sound, but only the operation button acts;
                    // clicks on other child views fall through to default and do nothing more.
                    switch (view.getId()) {
                        case R.id.tv_operation:
                            // A task whose reward can be collected is claimed directly; any other
                            // task is handed to TaskManager.onTaskClick so the user can go and do
                            // it.
                            if (itemData.isTaskCanReceive()) {
                                TaskManager.getInstance().claimTaskReward(activity, itemData);
                            } else {
                                TaskManager.getInstance().onTaskClick(activity, itemData);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return taskAdapter;
    }

    private void updateBanner() {
        List<ResourceSiteListVo> sites = GlobalInfoCache.getInstance().getCurrentResourceSites(12);
        // A null or empty list hides both the banner and its surrounding card, so no blank card is
        // left on screen; otherwise both are shown and the adapter's data is replaced.
        if (sites == null || sites.isEmpty()) {
            views.banner.setVisibility(View.GONE);
            views.bannerCard.setVisibility(View.GONE);
        } else {
            views.banner.setVisibility(View.VISIBLE);
            views.bannerCard.setVisibility(View.VISIBLE);
            getBannerAdapter().setDatas(sites);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The banner and user info are drawn at once from cached values, while the task list
        // arrives later from the network; the sound icon's selected state is seeded from the saved
        // preference so the toggle in onClick starts from the stored value.
        updateBanner();
        updateUserInfo();
        loadTasks();
        views.soundEffectIcon.setSelected(PrefsUtils.isSoundEffectEnabled(context));
    }

    /**
     * 加载任务
     */
    private void loadTasks() {
        // Both callbacks clear the refresh spinner, so a failed request never leaves it spinning
        // after a pull-to-refresh.
        TycoonApi.getDayTaskList(activity, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorBean) {
                views.refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccessResponse(Object response) {
                views.refreshLayout.setRefreshing(false);
                // An empty response returns early and leaves the previously shown task list
                // untouched.
                if (response == null) {
                    return;
                }
                // The cast assumes the response is an AppResponseDto whose data field holds the
                // task list.
                List<DayTaskListVo> list = (List<DayTaskListVo>) ((AppResponseDto) response).data;

                //腾讯安卓应用中不展示买货任务，和转盘任务
                if (list != null) {
                    // The iterator's own remove is used so the list can shrink while it is being
                    // walked. Example: with the Tencent check true and video ads off, a list of a
                    // buy task, a video task and a plain task ends up holding only the plain task.
                    Iterator<DayTaskListVo> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        DayTaskListVo item = iterator.next();
                        if (AppHelper.isTencent(context) && (item.isBuyTask() || item.isTurntableTask())) {
                            iterator.remove();
                        }
                        //视频任务未开启时不展示
                        if (!AdSdkConfig.enableVideoAd && item.isVideoTask()) {
                            iterator.remove();
                        }
                    }
                }

                // The filtered list replaces whatever the adapter held before; a null list from
                // the server is passed through as it is.
                getTaskAdapter().getDataHolder().setDataList(list);
            }
        });

    }

    /**
     * Every value here comes from GlobalInfoCache, so this redraws correctly only after the cache
     * has been updated, which is why UserUIEvent calls it. When there is no UserDto, the card
     * count and welfare tip keep whatever they showed before.
     */
    private void updateUserInfo() {
        ImageLoaderUtil.loadAvatar(activity, GlobalInfoCache.getInstance().getHeadAvatar(), views.avatarImage);
        views.nameText.setText(GlobalInfoCache.getInstance().getDisplayNickname());
        views.goldText.setText(String.valueOf(GlobalInfoCache.getInstance().getWishCoin()));
        UserDto userDto = GlobalInfoCache.getInstance().getUserDto();
        if (userDto != null) {
            views.cardNumText.setText(ResourceUtils.getString(R.string.mine_card_num, userDto.getCardNum()));
            ViewUtils.setVisible(views.welfareTip, userDto.showVipWelfareTip());
        }
        // The sign-in reminder stays visible until the cache reports a sign-in for today.
        ViewUtils.setVisible(views.signInTip, !GlobalInfoCache.getInstance().hasSignedInToday());

        // The two bind prompts are toggled together and are both hidden once WeChat is bound.
        boolean isWeChatBound = GlobalInfoCache.getInstance().isWeChatBound();
        ViewUtils.setVisible(views.bindTip, !isWeChatBound);
        ViewUtils.setVisible(views.unboundTip, !isWeChatBound);
    }

    /**
     * 初始化View状态和监听
     */
    private void initListeners() {
        // Registering the fragment as lifecycle owner ties the banner's playback to the fragment;
        // start begins auto-play even before any data has arrived.
        views.banner.addBannerLifecycleObserver(this);
        views.banner.setAdapter(getBannerAdapter());
        views.banner.setOnBannerListener(new OnBannerListener<ResourceSiteListVo>() {
            @Override
            public void OnBannerClick(ResourceSiteListVo innerBean, int position) {
                // Each banner item handles its own click, so what a tap opens depends on the
                // clicked ResourceSiteListVo.
                innerBean.onClick(activity);
            }
        });
        views.banner.start();


        views.taskList.setAdapter(getTaskAdapter());
        // Adds a divider 1 dp thick between task rows, in the task divider colour.
        views.taskList.addItemDecoration(new XMEqualDividerItemDecoration(1, DisplayUtils.dp2px(1.0F), ResourceUtils.getColor(R.color.color_mine_task_divider_line)));

        // All these views route to this fragment's onClick, which tells them apart by view id.
        views.balanceLayout.setOnClickListener(this);
        views.avatarImage.setOnClickListener(this);
        views.nameText.setOnClickListener(this);
        views.signInBg.setOnClickListener(this);
        views.signInIcon.setOnClickListener(this);
        views.signInLabel.setOnClickListener(this);
        views.myCardLayout.setOnClickListener(this);
        views.aboutIcon.setOnClickListener(this);
        views.welfareText.setOnClickListener(this);
        views.exchangeRecordText.setOnClickListener(this);
        views.inviteText.setOnClickListener(this);
        views.feedbackText.setOnClickListener(this);
        views.favoriteText.setOnClickListener(this);
        views.customServiceText.setOnClickListener(this);
        views.soundEffectIcon.setOnClickListener(this);
        // Pull-to-refresh requests fresh user info and reloads tasks; the spinner is cleared by
        // the task callbacks or by a UserUIEvent, whichever comes first.
        views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TycoonApi.getUserInfo(activity);
                loadTasks();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holder must exist before initListeners, which wires listeners onto its fields.
        views = new MineViews(view);

        initListeners();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onViewCreated, so views is already bound when data is first
        // drawn.
        refreshData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container here; the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The base class sees the click first, then the switch below routes it by id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_name:
            case R.id.iv_avatar:
                // A bound WeChat account counts as logged in and opens the personal data page;
                // otherwise a tip dialog offers to start WechatBindActivity on confirm, and cancel
                // just closes it.
                if (GlobalInfoCache.getInstance().isWeChatBound()) {
                    PersonalDataActivity.start(activity);
                } else {
                    TipDialog tipDialog = new TipDialog(activity, null);
                    tipDialog.setContent("您尚未登陆，请先登陆哦");
                    tipDialog.setConfirmText(ResourceUtils.getString(R.string.text_confirm));
                    tipDialog.setCancelText(ResourceUtils.getString(R.string.text_cancel));
                    tipDialog.setCallback(new BaseDialog.Callback2() {
                        @Override
                        public void onConfirm() {
                            WechatBindActivity.start(activity);
                        }
                    });
                    tipDialog.show();
                }
                break;
            // The background, icon and label of the sign-in area all open the same sign-in dialog.
            case R.id.view_sign_in_bg:
            case R.id.iv_signin_icon:
            case R.id.tv_sign_in_label:
                SignInDialog.showDialog(activity);
                break;
            case R.id.iv_about:
                AboutActivity.start(activity);
                break;
            case R.id.tv_welfare:
                VipWelfareActivity.start(activity);
                break;
            case R.id.tv_exchange_record:
                // The exchange record is opened by posting an event instead of starting an
                // activity here.
                EventPoster.postShowExchangeRecord(null);
                break;
            case R.id.tv_invite:
                InviteFriendActivity.start(activity);
                break;
            case R.id.tv_feedback:
                FeedbackActivity.start(activity);
                break;
            case R.id.tv_favorite:
                FavoriteActivity.start(activity);
                break;
            case R.id.tv_custom_service:
                WebLinkHelper.openInWebView(activity, AppFlowUtils.getContactCustomerUrl());
                break;
            case R.id.iv_sound_effect:
                // Flips the icon's selected state and saves it as the sound preference. Example: a
                // selected icon tapped becomes unselected, false is saved and a "pause"
                // background-music event is posted; tapping again saves true and calls
                // trackPlayStart.
                boolean isSelected = !view.isSelected();
                view.setSelected(isSelected);
                PrefsUtils.setSoundEffectEnabled(context, isSelected);
                if (!isSelected) {
                    EventPoster.postBgmEvent("pause");
                } else {
                    AppFlowUtils.trackPlayStart();
                }
                break;
            case R.id.layout_balance:
                // Tapping the balance area opens the coin receive dialog rather than a new page.
                WishCoinManager.getInstance().showReceiveDialog(activity);
                break;
            case R.id.layout_my_card:
                MyCardActivity.start(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // A task refresh event reloads only the task list, while a user UI event stops the spinner
        // and redraws the header from the cache.
        if (event instanceof TaskRefreshEvent) {
            loadTasks();
        } else if (event instanceof UserUIEvent) {
            views.refreshLayout.setRefreshing(false);
            updateUserInfo();
        } else if (event instanceof RefreshMallEvent) {
            // Only the two record-dot types are handled: SHOW makes the exchange record dot
            // visible and CLEAR hides it; any other RefreshMallEvent type leaves the dot as it
            // was.
            if ("CLEAR_RECORD_RED".equals(event.getType()) || "SHOW_RECORD_RED".equals(event.getType())) {
                ViewUtils.setVisible(views.exchangeRecordTip, "SHOW_RECORD_RED".equals(event.getType()));
            }
        }
    }

    /**
     * Holds references looked up once from the inflated root, so click handling and updates never
     * search the view tree again.
     */
    private static final class MineViews {
        public SwipeRefreshLayout refreshLayout;
        public XMCircleImageView avatarImage;
        public TextView nameText;
        public TextView unboundTip;
        public TextView bindTip;
        public TextView signInLabel;
        public ImageView signInTip;
        public TextView cardNumText;
        public ConstraintLayout myCardLayout;
        public Banner<ResourceSiteListVo, ResourceSiteBannerAdapter> banner;
        public XMAutoHeightImageView aboutIcon;
        public TextView welfareText;
        public TextView exchangeRecordText;
        public TextView goldText;
        public ImageView welfareTip;
        public TextView inviteText;
        public TextView feedbackText;
        public TextView favoriteText;
        public TextView customServiceText;
        public View signInBg;
        public RecyclerView taskList;
        public ConstraintLayout balanceLayout;
        public XMAutoHeightImageView signInIcon;
        public ImageView exchangeRecordTip;
        public ImageView soundEffectIcon;
        public CardView bannerCard;

        /**
         * Each field is filled by findViewById on the fragment root; an id missing from the layout
         * leaves its field null.
         */
        public MineViews(View view) {
            Guideline topGuideLine = view.findViewById(R.id.guide_gold_top);

            goldText = view.findViewById(R.id.tv_gold);

            balanceLayout = view.findViewById(R.id.layout_balance);

            aboutIcon = view.findViewById(R.id.iv_about);

            Guideline guideLine = view.findViewById(R.id.guide_avatar_top);

            XMAutoHeightImageView avatarBorder = view.findViewById(R.id.iv_avatar_border);

            avatarImage = view.findViewById(R.id.iv_avatar);

            bindTip = view.findViewById(R.id.tv_bind_tip);
            unboundTip = view.findViewById(R.id.tv_unbound_tip);

            nameText = view.findViewById(R.id.tv_name);

            signInBg = view.findViewById(R.id.view_sign_in_bg);
            signInIcon = view.findViewById(R.id.iv_signin_icon);
            signInLabel = view.findViewById(R.id.tv_sign_in_label);
            signInTip = view.findViewById(R.id.iv_sign_in_tip);

            soundEffectIcon = view.findViewById(R.id.iv_sound_effect);
            TextView soundEffectText = view.findViewById(R.id.tv_sound_effect);

            Guideline cardIconGuideLine = view.findViewById(R.id.guide_card_icon_horizontal);
            Guideline cardNumGuideLine = view.findViewById(R.id.guide_card_num_left);

            cardNumText = view.findViewById(R.id.tv_card_num);
            myCardLayout = view.findViewById(R.id.layout_my_card);
            ConstraintLayout layoutTop = view.findViewById(R.id.layout_top);


            Space functionTopSpace = view.findViewById(R.id.space_function_top);

            Guideline row1TopGuideLine = view.findViewById(R.id.guide_row_1_top);
            Guideline row2TopGuideLine = view.findViewById(R.id.guide_row_2_top);

            Guideline column1GuideLine = view.findViewById(R.id.guide_column_1);
            Guideline column2GuideLine = view.findViewById(R.id.guide_column_2);
            Guideline column3GuideLine = view.findViewById(R.id.guide_column_3);

            welfareText = view.findViewById(R.id.tv_welfare);
            welfareTip = view.findViewById(R.id.iv_welfare_tip);

            exchangeRecordText = view.findViewById(R.id.tv_exchange_record);
            exchangeRecordTip = view.findViewById(R.id.iv_exchange_record_tip);

            inviteText = view.findViewById(R.id.tv_invite);

            feedbackText = view.findViewById(R.id.tv_feedback);

            favoriteText = view.findViewById(R.id.tv_favorite);

            customServiceText = view.findViewById(R.id.tv_custom_service);

            ConstraintLayout layoutFunction = view.findViewById(R.id.layout_function);
            banner = view.findViewById(R.id.view_banner);
            bannerCard = view.findViewById(R.id.layout_banner);
            TextView taskLabelText = view.findViewById(R.id.tv_task_label);
            taskList = view.findViewById(R.id.rv_task);

            refreshLayout = view.findViewById(R.id.swipe_refresh);
        }
    }
}
