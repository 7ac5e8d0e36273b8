/*
 * Shows the user's VIP levels in a swipeable pager, and below it the chosen level's progress
 * toward the next level, its rewards and a daily-reward countdown. onCreate builds the view holder
 * and wires the adapters and clicks in initViews, registering this activity as the
 * VipWelfareManager listener before loadWelfare asks for data. onWelfareLoaded stores the welfare
 * model, fills the pager and selects the user's own level. The level adapter's select listener
 * passes each newly selected level to showLevelDetail, which redraws the panel from welfare and
 * that level. onTick2 receives the countdown ticks and reloads welfare when the countdown runs
 * out.
 */
package cn.evrovel.pfdh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.VipWelfareManager;
import cn.evrovel.pfdh.data.model.VipLevelModel;
import cn.evrovel.pfdh.data.model.VipWelfareModel;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.adapter.VipDailyRewardAdapter;
import cn.evrovel.pfdh.ui.adapter.VipLevelAdapter;
import cn.evrovel.pfdh.ui.adapter.VipLevelRewardAdapter;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import com.youth.banner.transformer.ScaleInTransformer;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.ListUtils;
import com.misano.library.view.XMAutoHeightImageView;

public class VipWelfareActivity extends BaseActivity implements VipWelfareManager.Listener {

    private VipWelfareViews views;
    private VipLevelRewardAdapter levelRewardAdapter;
    private VipDailyRewardAdapter dailyRewardAdapter;
    private VipLevelAdapter levelAdapter;
    /**
     * Latest welfare state from the manager. It is null until onWelfareLoaded runs, and
     * showLevelDetail reads it without a null check, so level details must only be shown after a
     * load.
     */
    private VipWelfareModel welfare;
    /**
     * Level last shown by showLevelDetail. The level-reward button claims rewards for this level's
     * id and does nothing while it is null.
     */
    private VipLevelModel selectedLevel;

    //----------初始化//----------

    private VipDailyRewardAdapter getDailyRewardAdapter() {
        // Created lazily so initViews, onWelfareLoaded and showLevelDetail all share one adapter.
        if (dailyRewardAdapter == null) {
            dailyRewardAdapter = new VipDailyRewardAdapter();
        }
        return dailyRewardAdapter;
    }

    private VipLevelRewardAdapter getLevelRewardAdapter() {
        if (levelRewardAdapter == null) {
            levelRewardAdapter = new VipLevelRewardAdapter();
        }
        return levelRewardAdapter;
    }

    private VipLevelAdapter getLevelAdapter() {
        if (levelAdapter == null) {
            levelAdapter = new VipLevelAdapter();
            // The listener is added once, when the adapter is created, so it is never registered
            // twice.
            levelAdapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<VipLevelModel>() {
                @Override
                public void onSelectChanged(VipLevelModel data, boolean isSelected) {
                    // Deselection of the previous level also reaches this listener; only the newly
                    // selected level redraws the detail panel.
                    if (!isSelected) {
                        return;
                    }
                    showLevelDetail(data);
                }
            });
        }
        return levelAdapter;
    }

    private void loadWelfare() {
        VipWelfareManager.getInstance().loadVipWelfare(activity);
    }

    private void initViews() {
        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarMode(false, activity);
        ViewUtils.addStatusBarPadding(views.titleBar);
        ViewUtils.addStatusBarPadding(views.levelLayout);
        // Each progress bar takes the measured size of its background image so the fill lines up
        // with the artwork. The ad and invite bars are sized the same way.
        ViewUtils.setSize(views.dayProgress, ViewUtils.getWidth(views.dayProgressBg), ViewUtils.getHeight(views.dayProgressBg));
        ViewUtils.setSize(views.adProgress, ViewUtils.getWidth(views.adProgressBg), ViewUtils.getHeight(views.adProgressBg));
        ViewUtils.setSize(views.inviteProgress, ViewUtils.getWidth(views.inviteProgressBg), ViewUtils.getHeight(views.inviteProgressBg));
        // Keeps up to three pages alive on each side of the current one, so the neighbouring level
        // cards stay built while the scale transformer shows them.
        views.viewPager.setOffscreenPageLimit(3);
        views.viewPager.setAdapter(getLevelAdapter());
        views.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A swipe selects the level at the new position, which runs showLevelDetail
                // through the select listener. notifyDataSetChanged then redraws the cards so they
                // show the new selection.
                getLevelAdapter().getSelectManager().selectPosition(position, true);
                getLevelAdapter().notifyDataSetChanged();
            }
        });
        views.viewPager.setPageTransformer(new ScaleInTransformer());
        views.levelRewardList.setAdapter(getLevelRewardAdapter());
        views.dailyRewardList.setAdapter(getDailyRewardAdapter());
        views.titleBar.setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                // Back in the title bar acts the same as the system back button.
                onBackPressed();
            }
        });

        // All four buttons are handled by this activity's onClick, which dispatches on the view
        // id.
        views.levelLeft.setOnClickListener(this);
        views.levelRight.setOnClickListener(this);
        views.levelRewardReceive.setOnClickListener(this);
        views.dailyRewardReceive.setOnClickListener(this);
        // From here on the manager delivers welfare loads and timer ticks to this activity;
        // onDestroy clears the listener again.
        VipWelfareManager.getInstance().setListener(this);
    }

    //----------刷新//----------

    private void showLevelDetail(VipLevelModel level) {
        if (level == null) {
            return;
        }

        selectedLevel = level;
        // The user's own level is the only one that shows the current-level tag, the daily-reward
        // button and the timer.
        boolean isCurrent = welfare.getLevel() == level.getLevel();
        VipLevelModel nextLevel = VipWelfareManager.getInstance().nextLevel(welfare.getWelfareListVos(), level);
        // isMax is true when the manager hands back the selected level itself as its next level,
        // so the requirements shown are that level's own.
        boolean isMax = level.equals(nextLevel);

        ViewUtils.setVisible(views.currentLevel, isCurrent);
        // Viewing the user's level at the top gets the max title, and another level at the top
        // gets the to-max title. Any other level titles the next level number: selecting level 2
        // gives 3.
        if (isCurrent && isMax) {
            views.levelTitle.setText(ResourceUtils.getString(R.string.vip_level_detail_title_max));
        } else if (isMax) {
            views.levelTitle.setText(ResourceUtils.getString(R.string.vip_level_detail_title_to_max));
        } else {
            views.levelTitle.setText(ResourceUtils.getString(R.string.vip_level_detail_title, level.getLevel() + 1));
        }

        // Each bar measures the user's running totals against the next level's requirement. For
        // example, a next level needing 7 login days with 4 logged fills 4 of 7 and reads 4 and 7.
        // A condition row is hidden when its requirement is 0.
        views.dayProgress.setMax(nextLevel.getLoginDayNum());
        views.dayProgress.setProgress(welfare.getLoginDayNum());
        views.dayProgressNow.setText(String.valueOf(welfare.getLoginDayNum()));
        views.dayProgressTotal.setText(String.valueOf(nextLevel.getLoginDayNum()));
        ViewUtils.setVisible(views.dayCondition, nextLevel.getLoginDayNum() > 0);

        views.adProgress.setMax(nextLevel.getWatchVideoNum());
        views.adProgress.setProgress(welfare.getWatchVideoNum());
        views.adProgressNow.setText(String.valueOf(welfare.getWatchVideoNum()));
        views.adProgressTotal.setText(String.valueOf(nextLevel.getWatchVideoNum()));
        // The ad row also stays hidden while video ads are switched off in AdSdkConfig.
        ViewUtils.setVisible(views.adCondition, nextLevel.getWatchVideoNum() > 0 && AdSdkConfig.enableVideoAd);

        views.inviteProgress.setMax(nextLevel.getInviteNum());
        views.inviteProgress.setProgress(welfare.getInviteNum());
        views.inviteProgressNow.setText(String.valueOf(welfare.getInviteNum()));
        views.inviteProgressTotal.setText(String.valueOf(nextLevel.getInviteNum()));
        ViewUtils.setVisible(views.inviteCondition, nextLevel.getInviteNum() > 0);

        ViewUtils.setVisible(views.dailyRewardReceive, isCurrent);
        ViewUtils.setVisible(views.dailyRewardReceiveText, isCurrent);

        // The level-reward button is drawn selected only for a reached level above 0. Level 0 also
        // uses a different reward label on the next lines.
        ViewUtils.setSelected(views.levelRewardReceive, level.getLevel() != 0 && welfare.getLevel() >= level.getLevel());
        ViewUtils.setSelected(views.levelRewardReceiveText, level.getLevel() != 0 && welfare.getLevel() >= level.getLevel());

        ViewUtils.setVisible(views.dailyTimer, isCurrent);
        views.rewardLabel.setText(level.getLevel() == 0 ? "下级奖励：" : "达成奖励：");

        // The countdown runs only when the user's own level is shown and today's daily reward is
        // already claimed. The time left is the next receive time minus the current time from
        // TimeManager: 10000 and 4000 leave 6000, in whatever unit both use.
        if (isCurrent && welfare.hasReceiveDailyReward()) {
            long timeLeft = welfare.getNextReceiveTime() - TimeManager.getInstance().getCurrentTime();
            VipWelfareManager.getInstance().startCountDown(timeLeft);
        } else {
            // For any other case the timer is hidden and any running countdown is cancelled, so
            // ticks for a previous level stop.
            views.timerLayout.setVisibility(View.INVISIBLE);
            VipWelfareManager.getInstance().cancelCountDown();
        }

        // The daily button's state comes from welfare, not from the selected level, so it is the
        // same on every page.
        views.dailyRewardReceive.setEnabled(!welfare.hasReceiveDailyReward());
        views.dailyRewardReceiveText.setText(welfare.hasReceiveDailyReward() ?
                R.string.vip_daily_reward_received_today : R.string.vip_daily_reward_receive);

        views.levelRewardReceiveText.setText(level.hasReceiveLevelReward() ? "已领取" : "领取");
        // Once a level's reward is claimed, its button is disabled and reads as claimed.
        views.levelRewardReceive.setEnabled(!level.hasReceiveLevelReward());

        //设置奖励
        getLevelRewardAdapter().getDataHolder().setDataList(level.getLevelRewardList());
        getDailyRewardAdapter().getDataHolder().setDataList(level.getDayRewardList());
        // The span count equals the number of daily rewards, so they all sit in one row. It is at
        // least 1 because GridLayoutManager rejects smaller spans. If the list's layout manager is
        // not a GridLayoutManager, the cast throws, the error is printed and the spans stay
        // unchanged.
        try {
            GridLayoutManager layoutManager = (GridLayoutManager) views.dailyRewardList.getLayoutManager();
            layoutManager.setSpanCount(Math.max(ListUtils.getSize(level.getDayRewardList()), 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------外部方法//----------

    public static void start(Context context) {
        // Plain launch with no extras; all data is loaded after creation.
        context.startActivity(new Intent(context, VipWelfareActivity.class));
    }

    //----------实现接口//----------

    @Override
    public void onTick2(long hour, long minute, long second) {
        // A total of zero marks the end of the countdown. The timer is cleared and hidden, and
        // welfare is reloaded so onWelfareLoaded redraws the page with the daily reward open
        // again.
        if (hour + minute + second == 0L) {
            views.dailyTimer.setText("");
            views.timerLayout.setVisibility(View.INVISIBLE);
            //重新加载
            VipWelfareManager.getInstance().loadVipWelfare(activity);
            return;
        }
        // Any remaining time shows the timer, with hours, minutes and seconds formatted by the
        // string resource.
        views.timerLayout.setVisibility(View.VISIBLE);
        String timeText = ResourceUtils.getString(R.string.vip_daily_reward_receive_timer,
                hour, minute, second);
        views.dailyTimer.setText(timeText);
    }

    @Override
    public void onWelfareLoaded(VipWelfareModel welfare) {
        // A null result is ignored and the previously shown state stays on screen.
        if (welfare == null) {
            return;
        }

        this.welfare = welfare;
        // The level is cached globally so other screens can read it without reloading.
        GlobalInfoCache.getInstance().setVipLevel(welfare.getLevel());
        getLevelAdapter().getDataHolder().setDataList(welfare.getWelfareListVos());
        // The level number is used as the list index, so the list must be ordered with level 0 at
        // index 0. Selecting it shows that level's details through the select listener.
        getLevelAdapter().getSelectManager().selectPosition(welfare.getLevel(), true);
        getLevelAdapter().notifyDataSetChanged();
        // Moves the pager to the same page the selection points at.
        views.viewPager.setCurrentItem(welfare.getLevel());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_daily_reward_receive:
                VipWelfareManager.getInstance().checkAndFetch(activity);
                break;

            case R.id.iv_level_left:
                // Arrow taps are ignored while the pager is still moving, so quick repeated taps
                // cannot queue page changes.
                if (views.viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                    return;
                }
                VipWelfareManager.getInstance().previousPage(views.viewPager);
                break;

            case R.id.iv_level_right:
                if (views.viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                    return;
                }
                // The item count lets the manager keep the next page within the list.
                VipWelfareManager.getInstance().nextPage(views.viewPager, getLevelAdapter().getDataHolder().size());
                break;

            case R.id.iv_level_reward_receive:
                if (selectedLevel == null) {
                    return;
                }
                // Rewards are requested for the level currently shown, identified by its id rather
                // than its level number.
                VipWelfareManager.getInstance().loadRewardsFor(activity, selectedLevel.getId());
                break;

            default:
                // Clicks with any other id go to the base activity.
                super.onClick(view);
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent (hence the lint suppression), and the holder
        // wraps it before it becomes the content view.
        views = new VipWelfareViews(getLayoutInflater().inflate(R.layout.activity_vip_welfare, null));
        setContentView(views.root);
        // initViews must run before loadWelfare so the listener is registered before a load result
        // can arrive.
        initViews();
        loadWelfare();
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped and the listener dropped before teardown, so the manager stops
        // calling into this screen.
        VipWelfareManager.getInstance().cancelCountDown();
        VipWelfareManager.getInstance().setListener(null);
        super.onDestroy();
    }

    //----------内部类//----------

    private static final class VipWelfareViews {
        public ViewPager2 viewPager;
        public ImageView levelLeft;
        public ImageView levelRight;
        public TextView currentLevel;
        public ConstraintLayout levelLayout;
        public TextView levelTitle;
        public XMAutoHeightImageView dayProgressBg;
        public ProgressBar dayProgress;
        public TextView dayProgressNow;
        public TextView dayProgressTotal;
        public ConstraintLayout dayCondition;
        public XMAutoHeightImageView adProgressBg;
        public ProgressBar adProgress;
        public TextView adProgressNow;
        public TextView adProgressTotal;
        public ConstraintLayout adCondition;
        public XMAutoHeightImageView inviteProgressBg;
        public ProgressBar inviteProgress;
        public TextView inviteProgressNow;
        public TextView inviteProgressTotal;
        public ConstraintLayout inviteCondition;
        public TextView rewardLabel;
        public RecyclerView levelRewardList;
        public XMAutoHeightImageView levelRewardReceive;
        public TextView levelRewardReceiveText;
        public RecyclerView dailyRewardList;
        public LinearLayout timerLayout;
        public XMAutoHeightImageView dailyRewardReceive;
        public TextView dailyRewardReceiveText;
        public TextView dailyTimer;
        public View root;
        public TitleNavigationbar titleBar;

        /**
         * Looks up every view once from the inflated root, so the activity reads fields instead of
         * searching the hierarchy. The layout must contain each id, because showLevelDetail uses
         * the stored views without null checks.
         */
        public VipWelfareViews(View root) {
            this.root = root;
            Guideline guidetop = root.findViewById(R.id.guide_level_top);
            viewPager = root.findViewById(R.id.vpg_level);
            levelLeft = root.findViewById(R.id.iv_level_left);
            levelRight = root.findViewById(R.id.iv_level_right);
            currentLevel = root.findViewById(R.id.tv_current_level);
            levelLayout = root.findViewById(R.id.layout_vip_level);
            Space topSpace2 = root.findViewById(R.id.space_level_detail);
            XMAutoHeightImageView titleBg = root.findViewById(R.id.iv_title_bg);
            levelTitle = root.findViewById(R.id.tv_level_title);
            TextView dayLabel = root.findViewById(R.id.tv_day_label);
            dayProgressBg = root.findViewById(R.id.iv_progress_day_bg);
            dayProgress = root.findViewById(R.id.pb_progress_day);
            dayProgressNow = root.findViewById(R.id.tv_progress_day_now);
            dayProgressTotal = root.findViewById(R.id.tv_progress_day_total);
            dayCondition = root.findViewById(R.id.layout_condition_day);
            TextView adLabel = root.findViewById(R.id.tv_ad_label);
            adProgressBg = root.findViewById(R.id.iv_progress_ad_bg);
            adProgress = root.findViewById(R.id.pb_progress_ad);
            adProgressNow = root.findViewById(R.id.tv_progress_ad_now);
            adProgressTotal = root.findViewById(R.id.tv_progress_ad_total);
            adCondition = root.findViewById(R.id.layout_condition_ad);
            TextView inviteLabel = root.findViewById(R.id.tv_invite_label);
            inviteProgressBg = root.findViewById(R.id.iv_progress_invite_bg);
            inviteProgress = root.findViewById(R.id.pb_progress_invite);
            inviteProgressNow = root.findViewById(R.id.tv_progress_invite_now);
            inviteProgressTotal = root.findViewById(R.id.tv_progress_invite_total);
            inviteCondition = root.findViewById(R.id.layout_condition_invite);
            LinearLayout conditionBottom = root.findViewById(R.id.layout_level_condition);
            rewardLabel = root.findViewById(R.id.tv_reward_label);
            levelRewardList = root.findViewById(R.id.rv_level_reward);
            levelRewardReceive = root.findViewById(R.id.iv_level_reward_receive);
            levelRewardReceiveText = root.findViewById(R.id.tv_level_reward_receive);
            ConstraintLayout levelDetailContainer = root.findViewById(R.id.layout_level_detail);
            XMAutoHeightImageView rewardBg = root.findViewById(R.id.iv_daily_reward_bg);
            Guideline guideReward = root.findViewById(R.id.guide_reward_top);
            dailyRewardList = root.findViewById(R.id.rv_daily_reward);
            Guideline guideTimer = root.findViewById(R.id.guide_timer_bottom);
            dailyTimer = root.findViewById(R.id.tv_daily_timer);
            timerLayout = root.findViewById(R.id.layout_timer);
            dailyRewardReceive = root.findViewById(R.id.iv_daily_reward_receive);
            dailyRewardReceiveText = root.findViewById(R.id.tv_daily_reward_receive);
            titleBar = root.findViewById(R.id.view_title);
        }
    }
}
