/*
 * Runs the slot machine draw page: three marquee reels, a prize fragment list with page dots,
 * seven check-in cells and a single show-order entry. A draw spins all reels when a play count is
 * left; otherwise a video ad earns one first. While spinning, each tap or a 3 s countdown stops
 * one reel, right to left, and once all stop the joined reel numbers go to YoyoApi.join. The
 * spinning flag, the countdown timer and the activity posted on the main handler as a hint loop
 * tie these steps together.
 */
package cn.lanlelin.draw.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.draw.adapter.PrizeDebrisAdapter;
import cn.lanlelin.draw.adapter.PrizeIndicatorAdapter;
import cn.lanlelin.draw.adapter.ShowOrderAdapter;
import cn.lanlelin.draw.adapter.SlotMachineAdapter;
import cn.lanlelin.draw.model.ClockInDto;
import cn.lanlelin.draw.model.ClockInRewardDto;
import cn.lanlelin.draw.model.PrizeIndicatorModel;
import cn.lanlelin.draw.model.PrizeInfoDto;
import cn.lanlelin.draw.model.PrizeProgressVo;
import cn.lanlelin.draw.model.ShowOrderVo;
import cn.lanlelin.draw.model.SlotMachineNumberModel;
import cn.lanlelin.draw.model.YoyoInfoDto;
import cn.lanlelin.draw.model.YoyoRewardDto;
import cn.lanlelin.draw.view.LuckyDrawClockIn7ThView;
import cn.lanlelin.draw.view.LuckyDrawClockInNormalView;
import cn.lanlelin.draw.view.LuckyDrawClockInView;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.ui.activity.base.BaseEventActivity;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.PopupQueue;
import cn.evrovel.pfdh.util.PrefsUtils;
import cn.evrovel.pfdh.util.SoundManager;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.DrawRuleDialog;
import cn.evrovel.pfdh.dialog.TipDialog;
import cn.evrovel.pfdh.dialog.ToastDialog;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.animation.builder.TranslateAnimationBuilder;
import com.misano.library.utils.ListUtils;
import com.misano.library.utils.display.DisplayUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMSlideMarqueeView;

import app.yoyo.api.YoyoApi;
import app.reward.dialog.CompositeProgressDialog;
import app.reward.dialog.LuckyDrawDialog;
import app.reward.dialog.TomorrowRewardDialog;
import app.yoyo.game.RewardDialogs;
import app.yoyo.game.YoyoGameState;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 老虎机抽奖界面
 */
public class LuckyDrawActivity extends BaseEventActivity implements Runnable {

    /**
     * Finds the page's views once from the inflated root so the rest of the activity reads them as
     * fields.
     */
    private static final class ViewHolder {

        public View rootView;

        // 顶部
        public XMAutoHeightImageView ruleImage;
        public XMAutoHeightImageView debrisDetailImage;
        public RecyclerView indicatorRecycler;
        public RecyclerView prizeRecycler;

        // 倒计时
        public TextView countTimeText;
        public LinearLayout countdownLayout;

        // 老虎机
        public XMSlideMarqueeView column1Marquee;
        public XMSlideMarqueeView column2Marquee;
        public XMSlideMarqueeView column3Marquee;
        public ImageView rockerImage;
        public XMAutoHeightImageView operationImage;
        public ImageView fingerImage;

        // 签到
        public LuckyDrawClockInNormalView clockInItem1;
        public LuckyDrawClockInNormalView clockInItem2;
        public LuckyDrawClockInNormalView clockInItem3;
        public LuckyDrawClockInNormalView clockInItem4;
        public LuckyDrawClockInNormalView clockInItem5;
        public LuckyDrawClockInNormalView clockInItem6;
        public LuckyDrawClockIn7ThView clockInItem7;
        public TextView clockInDayText;
        public ConstraintLayout clockInLayout;

        // 底部
        public XMAutoHeightImageView showMoreImage;
        public RecyclerView showOrderRecycler;
        public ConstraintLayout showOrderLayout;

        // 其他
        public SwipeRefreshLayout refreshLayout;
        public ImageView backImage;

        /**
         * Every lookup assumes an id from activity_lucky_draw; an id missing from the layout
         * leaves its field null until first use.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;

            Guideline ruleGuidelineTop = rootView.findViewById(R.id.guide_rule_top);
            this.ruleImage = rootView.findViewById(R.id.iv_rule);

            XMAutoHeightImageView myPrizeBackgroundImage = rootView.findViewById(R.id.iv_my_prize_bg);
            this.debrisDetailImage = rootView.findViewById(R.id.iv_debris_detail);
            this.indicatorRecycler = rootView.findViewById(R.id.rv_indicator);
            Guideline prizeTopGuide = rootView.findViewById(R.id.guide_prize_top);
            Guideline prizeBottomGuide = rootView.findViewById(R.id.guide_prize_bottom);
            this.prizeRecycler = rootView.findViewById(R.id.rv_prize);

            Guideline timeGuidelineTop = rootView.findViewById(R.id.guide_time_top);
            this.countTimeText = rootView.findViewById(R.id.tv_count_time);
            this.countdownLayout = rootView.findViewById(R.id.layout_countdown);

            Guideline bodyTopGuide = rootView.findViewById(R.id.guide_body_top);
            this.column1Marquee = rootView.findViewById(R.id.rv_column_first);
            this.column2Marquee = rootView.findViewById(R.id.rv_column_second);
            this.column3Marquee = rootView.findViewById(R.id.rv_column_third);
            ConstraintLayout slotMachineBodyLayout = rootView.findViewById(R.id.layout_slot_machine_body);
            Space rockerSpace = rootView.findViewById(R.id.space_rocker);
            this.rockerImage = rootView.findViewById(R.id.iv_rocker);
            Guideline operationTopGuide = rootView.findViewById(R.id.guide_operation_top);
            this.operationImage = rootView.findViewById(R.id.iv_operation);
            this.fingerImage = rootView.findViewById(R.id.iv_finger);

            ConstraintLayout clockInHeaderLayout = rootView.findViewById(R.id.layout_header);
            XMAutoHeightImageView clockInBackgroundImage = rootView.findViewById(R.id.iv_clock_in_bg);
            this.clockInItem1 = rootView.findViewById(R.id.view_clock_in_1);
            this.clockInItem2 = rootView.findViewById(R.id.view_clock_in_2);
            this.clockInItem3 = rootView.findViewById(R.id.view_clock_in_3);
            this.clockInItem4 = rootView.findViewById(R.id.view_clock_in_4);
            this.clockInItem5 = rootView.findViewById(R.id.view_clock_in_5);
            this.clockInItem6 = rootView.findViewById(R.id.view_clock_in_6);
            this.clockInItem7 = rootView.findViewById(R.id.view_clock_in_7);
            XMAutoHeightImageView clockInDayBackgroundImage = rootView.findViewById(R.id.iv_clock_in_day_bg);
            this.clockInDayText = rootView.findViewById(R.id.tv_clock_in_day);
            this.clockInLayout = rootView.findViewById(R.id.layout_clock_in);

            XMAutoHeightImageView showOrderBackgroundImage = rootView.findViewById(R.id.iv_show_bg);
            this.showMoreImage = rootView.findViewById(R.id.iv_show_more);
            this.showOrderRecycler = rootView.findViewById(R.id.rv_show_order);
            this.showOrderLayout = rootView.findViewById(R.id.layout_show_order);

            this.refreshLayout = rootView.findViewById(R.id.swipe_refresh);
            this.backImage = rootView.findViewById(R.id.iv_back);
        }
    }

    /** 页面view缓存 */
    private ViewHolder views;
    /** 奖品碎屑列表适配器 */
    private PrizeDebrisAdapter prizeDebrisAdapter;
    /** 奖品碎屑点点列表适配器 */
    private PrizeIndicatorAdapter prizeIndicatorAdapter;
    /** 老虎机适配器 1 */
    private SlotMachineAdapter slotAdapter1;
    /** 老虎机适配器 2 */
    private SlotMachineAdapter slotAdapter2;
    /** 老虎机适配器 3 */
    private SlotMachineAdapter slotAdapter3;
    /** 秀单列表适配器 */
    private ShowOrderAdapter showOrderAdapter;
    /** 当前是否在抽奖 */
    private boolean spinning;
    /** 倒计时, 结束后自动停止老虎机 */
    private CountDownTimer countDownTimer;

    /**
     * Order matters here. refreshData may call performClick on the rule image on a first visit,
     * and that opens the dialog only because initListeners has already registered onClick.
     * initSlotMachines then scrolls reels that already have their adapters attached.
     */
    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, which is why the lint warning is suppressed; the holder's root
        // then becomes the content view.
        this.views = new ViewHolder(this.getLayoutInflater().inflate(R.layout.activity_lucky_draw, null));
        this.setContentView(this.views.rootView);
        ViewUtils.initStatusBar(this.activity);
        ViewUtils.setStatusBarMode(true, this.activity);
        this.initListeners();
        this.refreshData();
        this.initSlotMachines();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and removes any pending run of this activity so neither fires
        // after destruction; the operation button reset separately checks isDestroyed before
        // reposting.
        this.cancelCountdown();
        ResourceUtils.getMainHandler().removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A back press is refused while spinning, so the page cannot be left between starting the
        // reels and getting a result from drawPrize.
        if (this.spinning) {
            ToastDialog.showToast(this.activity, ResourceUtils.getString(R.string.slot_machine_running));
            return;
        }
        super.onBackPressed();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            // The rocker and the operation button share startDraw, which starts a draw or stops
            // the next reel depending on spinning. The countdown and several dialogs reach this
            // case through operationImage.performClick.
            case R.id.iv_rocker:
            case R.id.iv_operation:
                this.startDraw();
                break;
            case R.id.iv_debris_detail: // 碎屑详情
                DebrisRecordActivity.start(this.activity);
                break;
            case R.id.iv_show_more: // 查看更多秀单
            case R.id.layout_show_order:
                ShowOrderActivity.start(this.activity);
                break;
            case R.id.iv_rule:
                // Also opened automatically on the first visit, through performClick in
                // refreshData.
                DrawRuleDialog dialog = new DrawRuleDialog(this.activity, "tp018");
                dialog.setTitleImage(R.mipmap.tc_wb_guizeshuoming);
                dialog.setContent(ResourceUtils.getString(R.string.lucky_draw_rule_content));
                dialog.show();
                break;
            case R.id.view_clock_in_1:
            case R.id.view_clock_in_2:
            case R.id.view_clock_in_3:
            case R.id.view_clock_in_4:
            case R.id.view_clock_in_5:
            case R.id.view_clock_in_6:
            case R.id.view_clock_in_7: // 点击签到图标
                // The cast holds because only the seven check-in cells use these ids; the day
                // number is read from the tag that bindClockInViews sets.
                this.onClockInViewClick((LuckyDrawClockInView) view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Any UserUIEvent re-reads the check-in day from YoyoGameState and redraws the highlighted
        // label; every other event is ignored.
        if (event instanceof UserUIEvent) {
            this.updateClockInText();
        }
    }

    /**
     * The activity posts itself on the main handler to drive the hint loop. Each run replays the
     * operation button frames. playOperationButtonAnimation posts this again 1 s after the frames
     * end, so the loop keeps going, showing the finger while spinning and hiding it otherwise.
     */
    @Override
    public void run() {
        // Both branches replay the button frames, and that replay is what schedules the next run,
        // so neither branch may be removed without breaking the loop.
        if (this.spinning) {
            this.showFingerHint();
        } else {
            this.hideFingerHint();
        }
    }

    /** 获取奖品碎屑适配器 */
    private PrizeDebrisAdapter getPrizeDebrisAdapter() {
        // Created on first use and then reused, so the item click listener is registered only
        // once.
        if (this.prizeDebrisAdapter == null) {
            this.prizeDebrisAdapter = new PrizeDebrisAdapter();
            this.prizeDebrisAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<PrizeInfoDto>() {
                @Override
                public void onItemClick(View itemView, PrizeInfoDto item, int position) {
                    // With enough fragments the prize dialog opens. Its callback gets a
                    // PrizeProgressVo as the first argument and either shows the daily limit tip
                    // or starts the exchange ad for this prize's id.
                    if (item.isDebrisEnough()) { // 可合成
                        LuckyDrawDialog dialog = new LuckyDrawDialog(LuckyDrawActivity.this.activity);
                        dialog.showPrize(item);
                        dialog.setCallback(new BaseDialog.Callback2() {
                            @Override
                            public void onExtraWithArgs(Object... args) {
                                if (((PrizeProgressVo) args[0]).isTodayCompositeLimited()) {
                                    LuckyDrawActivity.this.showDailyLimitDialog();
                                } else {
                                    LuckyDrawActivity.this.exchangeDebris(String.valueOf(item.getId()));
                                }
                            }
                        });
                        dialog.show();
                    } else { // 碎屑不足
                        // Not enough fragments: the tip's confirm taps the operation button, which
                        // starts a draw, or stops a reel if one is spinning.
                        LuckyDrawActivity.this.showDebrisNotEnoughDialog();
                    }
                }
            });
        }
        return this.prizeDebrisAdapter;
    }

    /** 获取展示奖品点点适配器 */
    private PrizeIndicatorAdapter getPrizeIndicatorAdapter() {
        // Each selection change redraws only the affected dot. An item that indexOf cannot find,
        // which gives -1, is skipped rather than passed to notifyItemChanged.
        if (this.prizeIndicatorAdapter == null) {
            this.prizeIndicatorAdapter = new PrizeIndicatorAdapter();
            this.prizeIndicatorAdapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<PrizeIndicatorModel>() {
                @Override
                public void onSelectChanged(PrizeIndicatorModel item, boolean selected) {
                    int position = LuckyDrawActivity.this.getPrizeIndicatorAdapter().getDataHolder().indexOf(item);
                    if (position == -1) {
                        return;
                    }
                    LuckyDrawActivity.this.getPrizeIndicatorAdapter().notifyItemChanged(position);
                }
            });
        }
        return this.prizeIndicatorAdapter;
    }

    /** 抽奖秀单适配器 */
    private ShowOrderAdapter getShowOrderAdapter() {
        // Tapping the single show-order item plays the click sound and opens the same page as
        // tapping the section itself.
        if (this.showOrderAdapter == null) {
            this.showOrderAdapter = new ShowOrderAdapter();
            this.showOrderAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<ShowOrderVo>() {
                @Override
                public void onItemClick(View itemView, ShowOrderVo item, int position) {
                    SoundManager.getInstance().playClick();
                    ShowOrderActivity.start(LuckyDrawActivity.this.activity);
                }
            });
        }
        return this.showOrderAdapter;
    }

    /** 获取老虎机 1 适配器 */
    private SlotMachineAdapter getSlotAdapter1() {
        // Each reel has its own adapter over the same number list, so the reels scroll and stop
        // independently. stopSlot maps a reel's position back to a number through its matching
        // adapter.
        if (this.slotAdapter1 == null) {
            this.slotAdapter1 = new SlotMachineAdapter();
        }
        return this.slotAdapter1;
    }

    /** 获取老虎机 2 适配器 */
    private SlotMachineAdapter getSlotAdapter2() {
        if (this.slotAdapter2 == null) {
            this.slotAdapter2 = new SlotMachineAdapter();
        }
        return this.slotAdapter2;
    }

    /** 获取老虎机 3 适配器 */
    private SlotMachineAdapter getSlotAdapter3() {
        if (this.slotAdapter3 == null) {
            this.slotAdapter3 = new SlotMachineAdapter();
        }
        return this.slotAdapter3;
    }

    /** 获取老虎机转动结果 */
    private String getSlotResult() {
        // Joins the numbers that stopSlot stored as each reel's tag, and an untagged reel counts
        // as 0. Starting with a string literal makes every + a concatenation, so the numbers are
        // joined and not summed. For example, tags 3, none and 7 give "307".
        return "" +
                (this.views.column1Marquee.getTag() == null ? 0 : ((SlotMachineNumberModel) this.views.column1Marquee.getTag()).getNum()) +
                (this.views.column2Marquee.getTag() == null ? 0 : ((SlotMachineNumberModel) this.views.column2Marquee.getTag()).getNum()) +
                (this.views.column3Marquee.getTag() == null ? 0 : ((SlotMachineNumberModel)  this.views.column3Marquee.getTag()).getNum());
    }

    /** 刷新页面数据 */
    private void refreshData() {
        // Sends three independent requests, and each callback clears the pull-to-refresh spinner,
        // so the first one to answer hides it. The same method runs again on pull-to-refresh.
        this.loadPrizeList();
        this.loadClockInData();
        this.loadShowOrders();
        this.updateClockInText();

        // First visit only: the rule dialog is opened through the normal click path, and the flag
        // is saved so later refreshes skip it.
        if (!PrefsUtils.isLuckyDrawRuleShown()) {
            this.views.ruleImage.performClick();
            PrefsUtils.setLuckyDrawRuleShown(true);
        }

        // 延迟播放操作按钮动画
        ResourceUtils.getMainHandler().removeCallbacks(this);
        ResourceUtils.getMainHandler().postDelayed(this, 1000L);
    }

    /** 初始化老虎机数据 */
    private void initSlotMachines() {
        // buildSlotNumbers must return at least one number, because Random.nextInt(0) throws.
        List<SlotMachineNumberModel> list = YoyoGameState.getInstance().buildSlotNumbers();
        int numberSize = list.size();

        this.getSlotAdapter1().getDataHolder().setDataList(list);
        this.getSlotAdapter2().getDataHolder().setDataList(list);
        this.getSlotAdapter3().getDataHolder().setDataList(list);

        Random random = new Random();
        // Picks a start index from 1 to the list size, for example 1 to 10 for ten numbers.
        // Indexes past the list are handled by the modulo in stopSlot.
        int index1 = random.nextInt(numberSize) + 1;
        this.views.column1Marquee.scrollToPosition(index1);
        this.views.column1Marquee.smoothScrollToPosition(index1);

        int index2 = random.nextInt(numberSize) + 1;
        this.views.column2Marquee.scrollToPosition(index2);
        this.views.column2Marquee.smoothScrollToPosition(index2);

        int index3 = random.nextInt(numberSize) + 1;
        this.views.column3Marquee.scrollToPosition(index3);
        this.views.column3Marquee.smoothScrollToPosition(index3);
    }

    /** 更新签到已签到天文案 */
    private void updateClockInText() {
        // Colours only the short day text inside the long sentence. The long resource must contain
        // the short text; otherwise indexOf gives -1 and setSpan rejects the range. Example: a
        // 2-character short text found at index 6 gets a span from 6 to 8.
        String dayShort = ResourceUtils.getString(R.string.lucky_draw_has_clocked_in_day_short, YoyoGameState.getInstance().getClockInDay());
        String dayLong = ResourceUtils.getString(R.string.lucky_draw_has_clocked_in_day_long, dayShort);
        int dayShortStartIndex = dayLong.indexOf(dayShort);
        int dayShortEndIndex = dayShortStartIndex + dayShort.length();
        SpannableString str = new SpannableString(dayLong);
        ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_lucky_draw_has_clocked_in_day));
        str.setSpan(span, dayShortStartIndex, dayShortEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.views.clockInDayText.setText(str);
        str.removeSpan(span);
    }

    /** 初始化UI */
    private void initListeners() {
        // Attaches all adapters and routes every tappable view to onClick, so each click case
        // there depends on a registration here.
        ViewUtils.addStatusBarPadding(this.views.backImage);
        this.views.column1Marquee.setAdapter(this.getSlotAdapter1());
        this.views.column2Marquee.setAdapter(this.getSlotAdapter2());
        this.views.column3Marquee.setAdapter(this.getSlotAdapter3());
        this.views.indicatorRecycler.setAdapter(this.getPrizeIndicatorAdapter());
        this.views.prizeRecycler.setAdapter(this.getPrizeDebrisAdapter());
        this.views.showOrderRecycler.setAdapter(this.getShowOrderAdapter());

        this.views.backImage.setOnClickListener(this);
        this.views.ruleImage.setOnClickListener(this);
        this.views.debrisDetailImage.setOnClickListener(this);
        this.views.rockerImage.setOnClickListener(this);
        this.views.operationImage.setOnClickListener(this);
        this.views.showMoreImage.setOnClickListener(this);
        this.views.showOrderLayout.setOnClickListener(this);
        this.views.clockInItem1.setOnClickListener(this);
        this.views.clockInItem2.setOnClickListener(this);
        this.views.clockInItem3.setOnClickListener(this);
        this.views.clockInItem4.setOnClickListener(this);
        this.views.clockInItem5.setOnClickListener(this);
        this.views.clockInItem6.setOnClickListener(this);
        this.views.clockInItem7.setOnClickListener(this);

        // Pull-to-refresh reloads all three data sources; the spinner is cleared by those request
        // callbacks, not here.
        this.views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LuckyDrawActivity.this.refreshData();
            }
        });
        this.views.prizeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only acts once the fragment list has settled, so dragging does not flicker the
                // dots.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (LuckyDrawActivity.this.views.prizeRecycler.getLayoutManager() == null) {
                        return;
                    }
                    // The cast assumes the prize list uses a LinearLayoutManager. With three items
                    // per page, index 7 gives page 7 / 3 = 2, and index 2 gives page 0. When no
                    // item is fully visible the index is -1, and integer division gives page 0.
                    // The + 1 - 1 leaves the page number unchanged.
                    int index = ((LinearLayoutManager)LuckyDrawActivity.this.views.prizeRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    // 一页3个
                    int pageNum = index / 3;
                    LuckyDrawActivity.this.getPrizeIndicatorAdapter().getSelectManager().selectPosition(pageNum + 1 - 1, true);
                }
            }
        });
    }

    /** 点击签到项 */
    private void onClockInViewClick(LuckyDrawClockInView view) {
        // A cell with no tag has not been bound by bindClockInViews yet, so it is ignored.
        if (view == null || view.getTag() == null) {
            return;
        }
        int clickDay = (int) view.getTag();
        int realDay = YoyoGameState.getInstance().getClockInDay();
        boolean canClickToClockIn = YoyoGameState.getInstance().canClockIn();

        // Only the cell for the next day reacts; for example, with 2 days done only the cell
        // tagged 3 does anything.
        if (clickDay != realDay + 1) {
            return;
        }

        // The right cell when today's check-in is not available shows the tomorrow dialog;
        // otherwise the ad flow for checking in starts.
        if (!canClickToClockIn) {
            new TomorrowRewardDialog(this.activity).show();
        } else {
            this.playAdForClockIn();
        }
    }

    /** 开始抽奖 */
    private void startDraw() {
        // While spinning, every tap, whether by hand, from the countdown's performClick or from a
        // dialog confirm, stops the next reel.
        if (this.spinning) {
            // 点击时间停
            this.cancelCountdown();
            this.stopSlots();
            return;
        }

        if (YoyoGameState.getInstance().hasYoyoNum()) {
            // 开启老虎机旋转速度
            int speed = YoyoGameState.getInstance().pickSpeed();
            this.views.column1Marquee.setScrollDistance(speed);
            this.views.column2Marquee.setScrollDistance(speed);
            this.views.column3Marquee.setScrollDistance(speed);
            // 开始旋转
            this.playLeverAnimation();
            this.views.column1Marquee.startMarquee();
            this.views.column2Marquee.startMarquee();
            this.views.column3Marquee.startMarquee();
            // Set right after the reels start. onBackPressed, run and startDraw all read this
            // flag, and only a successful drawPrize clears it.
            this.spinning = true;

            // 老虎机转动以后，改变图标，开始为可停止
            this.views.operationImage.setImageResource(R.drawable.anim_slot_machine_stop);
            // Restarts the hint loop at once instead of after its usual delay, so the finger
            // appears as soon as the reels move.
            ResourceUtils.getMainHandler().removeCallbacks(this);
            ResourceUtils.getMainHandler().post(this);
            // 构建倒计时，到时间自动停止
            this.startCountdown();
            return;
        }

        // 无法再获取次数
        if (!YoyoGameState.getInstance().hasVideoChances()) {
            ToastDialog.showToast(this.activity, ResourceUtils.getString(R.string.slot_machine_opportunity_get_limited));
            return;
        }
        // 播放广告
        AdSdkUtil.playVideoAd(this.activity, "sp055", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // 通知广告
                TycoonApi.watchVideo(LuckyDrawActivity.this.activity, 17, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        LuckyDrawActivity.this.claimOpportunity();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {

                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /** 播放手柄动画 */
    private void playOperationButtonAnimation() {
        // Plays the button frames once. The frame durations are summed to get one pass, for
        // example 4 frames of 100 ms give 400 ms, and the delayed task then stops the animation on
        // its first frame.
        AnimationDrawable drawable = (AnimationDrawable) this.views.operationImage.getDrawable();
        drawable.start();

        long duration = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            duration += drawable.getDuration(i);
        }
        ResourceUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The drawable is fetched again because startDraw or drawPrize may have swapped
                // the button image during the wait.
                AnimationDrawable drawable = (AnimationDrawable) LuckyDrawActivity.this.views.operationImage.getDrawable();
                drawable.stop();
                drawable.selectDrawable(0);
                // 重启手指
                if (LuckyDrawActivity.this.isDestroyed()) {
                    return;
                }
                ResourceUtils.getMainHandler().removeCallbacks(LuckyDrawActivity.this);
                ResourceUtils.getMainHandler().postDelayed(LuckyDrawActivity.this, 1000L);
            }
        }, duration);
    }

    /** 隐藏手指动画 */
    private void hideFingerHint() {
        // Clearing the animation before hiding stops the infinitely repeating sweep, so
        // showFingerHint can start a fresh one later.
        this.playOperationButtonAnimation();
        this.views.fingerImage.clearAnimation();
        this.views.fingerImage.setVisibility(View.GONE);
    }

    /** 播放手指动画 */
    private void showFingerHint() {
        this.playOperationButtonAnimation();
        // An attached animation means the sweep is already running from an earlier pass of the
        // loop, so it is not restarted each time.
        if (this.views.fingerImage.getAnimation() != null) {
            return;
        }
        this.views.fingerImage.setVisibility(View.VISIBLE);
        // Sweeps the finger horizontally from 0.5 to -0.5 at a fixed -0.1 vertical value, 600 ms
        // each way, reversing forever at constant speed.
        TranslateAnimationBuilder builder = TranslateAnimationBuilder.create(1);
        builder.setFromXValue(0.5F);
        builder.setFromYValue(-0.1F);
        builder.setToXValue(-0.5F);
        builder.setToYValue(-0.1F);
        builder.setDuration(600L);
        builder.setRepeat(ValueAnimator.INFINITE, ValueAnimator.REVERSE);
        builder.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateAnimation = builder.build();
        this.views.fingerImage.startAnimation(translateAnimation);
    }

    /** 播放拉杆动画 */
    private void playLeverAnimation() {
        // Uses the same single-pass method as the operation button but posts no follow-up. It
        // plays when a draw starts and on every stop tap.
        AnimationDrawable drawable = (AnimationDrawable) this.views.rockerImage.getDrawable();
        drawable.start();

        long duration = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            duration += drawable.getDuration(i);
        }
        ResourceUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable drawable = (AnimationDrawable) LuckyDrawActivity.this.views.rockerImage.getDrawable();
                drawable.stop();
                drawable.selectDrawable(0);
            }
        }, duration);
    }

    /**
     * 播放激励视频 <br/>
     */
    @SuppressLint("WrongConstant")
    private void playAdForClockIn() {
        // 当前不可签到
        if (!YoyoGameState.getInstance().canClockIn()) {
            return;
        }
        // 已签到满7天
        if (YoyoGameState.getInstance().getClockInDay() >= 7) {
            return;
        }

        // Chain: the ad, then a watchVideo report with code 15, then clockIn. Both error callbacks
        // are empty, so a failed step just ends the flow.
        TTAdSdkUtil.playAdVideo(this.activity, "sp056", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // 通知广告
                TycoonApi.watchVideo(LuckyDrawActivity.this.activity, 15, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        LuckyDrawActivity.this.clockIn();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {

                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /** 更新奖品指示器 */
    private void updatePrizeIndicators() {
        // An empty or missing list returns early and leaves the previous dots in place.
        List<PrizeInfoDto> data = this.getPrizeDebrisAdapter().getDataHolder().getDataList();
        if (ListUtils.isEmpty(data)) {
            return;
        }

        // 每页3个
        List<PrizeIndicatorModel> list = new ArrayList<>();
        // Page count rounds up: 7 prizes give 7 / 3 = 2 plus 1 for the remainder, so 3 dots, while
        // 6 prizes give exactly 2.
        int num = (data.size() / 3) + (data.size() % 3 != 0 ? 1 : 0);
        for (int i = 1; i <= num; i++) {
            list.add(new PrizeIndicatorModel(i));
        }
        // The current selection is read before the list is replaced so it can be restored
        // afterwards; -1 means nothing was selected.
        int old = this.getPrizeIndicatorAdapter().getSelectManager().getSelectedPosition();
        this.getPrizeIndicatorAdapter().getDataHolder().setDataList(list);
        if (old != -1) {
            this.getPrizeIndicatorAdapter().getSelectManager().selectPosition(old, true);
        }

        // 重新计算 indicator 布局
        int width = ViewUtils.getHeight(this.views.indicatorRecycler);
        // 间距
        int spaceWidth = DisplayUtils.dp2px(6.0F);
        int newWidth = (width + spaceWidth) * list.size();
        ViewUtils.setSize(this.views.indicatorRecycler, newWidth, width);
    }

    /** 合成碎屑 */
    private void exchangeDebris(String prizeId) {
        // The exchange ad hands off to DebrisExchangeCallback, which reports the task and then
        // calls showProgressDialog with this id.
        AdSdkUtil.playVideoAd(this.activity, "sp057", new DebrisExchangeCallback(this, prizeId));
    }

    /** 可以手动停止老虎机 */
    private void stopSlots() {
        // Stops one reel per call, in the order third, second, first.
        this.playLeverAnimation();

        if (this.views.column3Marquee.isMarqueeRunning()) {
            this.views.column3Marquee.stopMarquee();
            this.stopSlot(this.views.column3Marquee, this.getSlotAdapter3());
            // The button stays disabled for 500 ms, then the countdown restarts for the next reel.
            // startCountdown returns early if no reel is running by then.
            this.views.operationImage.setEnabled(false);
            // 延迟恢复操作按钮并重新倒计时
            ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LuckyDrawActivity.this.views.operationImage.setEnabled(true);
                    LuckyDrawActivity.this.startCountdown();
                }
            }, 500L);
        } else if (this.views.column2Marquee.isMarqueeRunning()) {
            this.views.column2Marquee.stopMarquee();
            this.stopSlot(this.views.column2Marquee, this.getSlotAdapter2());
            this.views.operationImage.setEnabled(false);
            // 延迟恢复操作按钮并重新倒计时
            ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LuckyDrawActivity.this.views.operationImage.setEnabled(true);
                    LuckyDrawActivity.this.startCountdown();
                }
            }, 500L);
        } else {
            if (this.views.column1Marquee.isMarqueeRunning()) {
                this.views.column1Marquee.stopMarquee();
                this.stopSlot(this.views.column1Marquee, this.getSlotAdapter1());
            }
            // 全部停止，提交抽奖结果
            this.views.operationImage.setEnabled(false);
            this.views.rockerImage.setEnabled(false);
            ResourceUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String slotResult = LuckyDrawActivity.this.getSlotResult();
                    AppFlowUtils.logIfDebug("老虎机结果：" + slotResult);
                    LuckyDrawActivity.this.drawPrize(slotResult);
                }
            }, 500L);
        }
    }

    /** 签到 */
    private void clockIn() {
        // Records the check-in on the server. On success it shows the rewards, stores the new day
        // and reloads both the check-in cells and the prize list.
        YoyoApi.receiveClockInReward(this.activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }

                // Assumes the response wraps a ClockInRewardDto; only a null response is guarded.
                ClockInRewardDto dto = (ClockInRewardDto) ((AppResponseDto) response).data;
                RewardDialogs.showRewardQueue(LuckyDrawActivity.this.activity, dto.getRewardVos(),  null);

                // 设置签到天数
                YoyoGameState.getInstance().markClockedIn(dto.getDay());
                // 重新加载签到信息
                LuckyDrawActivity.this.loadClockInData();
                LuckyDrawActivity.this.loadPrizeList();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /** 获取抽奖机会 */
    private void claimOpportunity() {
        // Claims a play earned by the ad, stores the new counts and calls startDraw again. If
        // hasYoyoNum is now true the reels start at once; otherwise startDraw goes back to the ad
        // branch.
        YoyoApi.receiveJoinNum(this.activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }

                ToastDialog.showToast(LuckyDrawActivity.this.activity, ResourceUtils.getString(R.string.slot_machine_opportunity_get_successfully));
                YoyoInfoDto dto = (YoyoInfoDto) ((AppResponseDto) response).data;
                YoyoGameState.getInstance().updateYoyoNums(dto.getYoyoNum(), dto.getYoyoVideoNum());
                LuckyDrawActivity.this.startDraw();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /** 提交老虎机结果并领取奖励 */
    private void drawPrize(String slotResult) {
        // Submits the joined reel numbers, and every outcome re-enables the controls that
        // stopSlots disabled.
        LoadingDialog.show(this.activity, false);
        YoyoApi.join(this.activity, slotResult, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                // On failure spinning stays true, so the next tap goes through stopSlots to its
                // all-stopped branch and submits the same reels again.
                LoadingDialog.dismiss();
                LuckyDrawActivity.this.views.operationImage.setEnabled(true);
                LuckyDrawActivity.this.views.rockerImage.setEnabled(true);
            }

            @Override
            public void onSuccessResponse(Object response) {
                LoadingDialog.dismiss();
                LuckyDrawActivity.this.views.operationImage.setEnabled(true);
                LuckyDrawActivity.this.views.rockerImage.setEnabled(true);
                // A null response also leaves spinning true and the stop image in place, so the
                // next tap resubmits as in the failure case.
                if (response == null) {
                    return;
                }
                YoyoRewardDto dto = (YoyoRewardDto) ((AppResponseDto) response).data;
                // Only a successful result ends the draw: the flag clears, the start frames return
                // and the finger hint is removed.
                LuckyDrawActivity.this.spinning = false;
                LuckyDrawActivity.this.views.operationImage.setImageResource(R.drawable.anim_slot_machine_start);
                LuckyDrawActivity.this.views.fingerImage.clearAnimation();
                LuckyDrawActivity.this.views.fingerImage.setVisibility(View.GONE);
                // The reward queue is titled with the reel result. Its confirm taps the operation
                // button to start the next draw, and closing it lets PopupQueue show its next
                // item.
                RewardDialogs.showTitledRewardQueue(LuckyDrawActivity.this.activity, slotResult, dto.getRewardVos(),
                        new BaseDialog.Callback2() {
                    @Override
                    public void onConfirm() {
                        LuckyDrawActivity.this.views.operationImage.performClick();
                    }

                    @Override
                    public void onDismissed(DialogInterface dialog) {
                        PopupQueue.showNext();
                    }
                });
                // The remaining play count is taken from the server reply, and the prize list is
                // reloaded to show new fragment counts.
                YoyoGameState.getInstance().updateYoyoNum(dto.getYoyoNum());
                LuckyDrawActivity.this.loadPrizeList();
            }
        });
    }

    /** 加载签到数据 */
    private void loadClockInData() {
        YoyoApi.clockInList(this.activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // The pull-to-refresh spinner is cleared on every outcome, and both a null
                // response and an error hide the check-in section.
                LuckyDrawActivity.this.views.refreshLayout.setRefreshing(false);
                if (response == null) {
                    LuckyDrawActivity.this.views.clockInLayout.setVisibility(View.GONE);
                    return;
                }
                List<ClockInDto> dto = (List<ClockInDto>) ((AppResponseDto) response).data;
                LuckyDrawActivity.this.bindClockInViews(dto);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LuckyDrawActivity.this.views.refreshLayout.setRefreshing(false);
                LuckyDrawActivity.this.views.clockInLayout.setVisibility(View.GONE);
            }
        });
    }

    /** 展示合成进度 */
    final void showProgressDialog(String prizeId) {
        // Package-private so DebrisExchangeCallback can call it after the exchange ad. The
        // compound request's progress and upProgress go straight into the dialog.
        YoyoApi.compound(this.activity, prizeId, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                PrizeProgressVo vo = (PrizeProgressVo) ((AppResponseDto) response).data;
                CompositeProgressDialog dialog = new CompositeProgressDialog(LuckyDrawActivity.this.activity);
                dialog.showProgress(vo.getProgress(), vo.getUpProgress());
                dialog.show();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /** 加载奖品列表 */
    private void loadPrizeList() {
        YoyoApi.prizeList(this.activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                LuckyDrawActivity.this.views.refreshLayout.setRefreshing(false);
                if (response == null) {
                    return;
                }
                // The adapter list is replaced first because updatePrizeIndicators counts pages
                // from that list.
                List<PrizeInfoDto> data = (List<PrizeInfoDto>) ((AppResponseDto) response).data;
                LuckyDrawActivity.this.getPrizeDebrisAdapter().getDataHolder().setDataList(data);
                LuckyDrawActivity.this.updatePrizeIndicators();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LuckyDrawActivity.this.views.refreshLayout.setRefreshing(false);
            }
        });
    }

    /** 加载秀单信息 */
    private void loadShowOrders() {
        YoyoApi.showGetOne(this.activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // A null response or an error hides the show-order section; a success makes it
                // visible again after an earlier hide.
                LuckyDrawActivity.this.views.refreshLayout.setRefreshing(false);
                if (response == null) {
                    LuckyDrawActivity.this.views.showOrderLayout.setVisibility(View.GONE);
                    return;
                }
                LuckyDrawActivity.this.views.showOrderLayout.setVisibility(View.VISIBLE);
                ShowOrderVo data = (ShowOrderVo) ((AppResponseDto) response).data;
                // The server returns one show order, which is wrapped in a one-item list for the
                // adapter.
                List<ShowOrderVo> list = new ArrayList<>();
                list.add(data);
                LuckyDrawActivity.this.getShowOrderAdapter().getDataHolder().setDataList(list);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                LuckyDrawActivity.this.views.refreshLayout.setRefreshing(false);
                LuckyDrawActivity.this.views.showOrderLayout.setVisibility(View.GONE);
            }
        });
    }

    /** 绑定签到 View 数据 */
    private void bindClockInViews(List<ClockInDto> data) {
        // An empty or missing list hides the check-in section instead of binding anything.
        if (ListUtils.isEmpty(data)) {
            this.views.clockInLayout.setVisibility(View.GONE);
            return;
        }
        this.views.clockInLayout.setVisibility(View.VISIBLE);

        List<LuckyDrawClockInView> clockInViewList = new ArrayList<>();
        clockInViewList.add(this.views.clockInItem1);
        clockInViewList.add(this.views.clockInItem2);
        clockInViewList.add(this.views.clockInItem3);
        clockInViewList.add(this.views.clockInItem4);
        clockInViewList.add(this.views.clockInItem5);
        clockInViewList.add(this.views.clockInItem6);
        clockInViewList.add(this.views.clockInItem7);

        // At most 7 entries are bound. The ++i inside setTag moves the loop forward after get(i),
        // so cell 0 gets tag 1 and cell 6 gets tag 7. Cells past a shorter list keep their earlier
        // tag, or none, and untagged cells are ignored on click.
        for (int i = 0, count = Math.min(7, data.size());i < count;) {
            ClockInDto model = data.get(i);
            LuckyDrawClockInView modelView = clockInViewList.get(i);
            modelView.setClockInDayInfo(model);
            modelView.setTag(++i);
        }
    }

    /** 展示碎屑不足对话框 */
    private void showDebrisNotEnoughDialog() {
        // The confirm taps the operation button, which starts a draw, or stops a reel if one is
        // spinning.
        TipDialog dialog = new TipDialog(this.activity, null);
        dialog.setContent(ResourceUtils.getString(R.string.lucky_draw_prize_debris_not_enough_content));
        dialog.setCancelText(null);
        dialog.setConfirmText(ResourceUtils.getString(R.string.lucky_draw_prize_debris_to_get));
        dialog.setCallback(new BaseDialog.Callback2() {
            @Override
            public void onConfirm() {
                LuckyDrawActivity.this.views.operationImage.performClick();
            }
        });
        dialog.show();
    }

    /** 展示每日合成上限对话框 */
    private void showDailyLimitDialog() {
        // Unlike the not-enough tip, no callback is set here, so confirming does not start a draw.
        TipDialog dialog = new TipDialog(this.activity, null);
        dialog.setContent(ResourceUtils.getString(R.string.debris_composite_daily_limited_content_1));
        dialog.setConfirmText(ResourceUtils.getString(R.string.lucky_draw_prize_debris_to_get));
        dialog.setCancelText(null);
        dialog.show();
    }

    /** 启动抽奖页面 */
    public static void start(Context context) {
        // Starts the page with a plain intent; onCreate reads no extras.
        context.startActivity(new Intent(context, LuckyDrawActivity.class));
    }

    /** 启动倒计时 */
    private void startCountdown() {
        // Any earlier timer is cancelled first, so only one countdown runs at a time. Nothing
        // starts if every reel has already stopped.
        this.cancelCountdown();
        if (!this.views.column3Marquee.isMarqueeRunning() &&
                !this.views.column2Marquee.isMarqueeRunning() &&
                !this.views.column1Marquee.isMarqueeRunning()) {
            return;
        }
        this.views.countTimeText.setText("3");
        this.views.countdownLayout.setVisibility(View.VISIBLE);
        // Counts 3 s in 1 s ticks and rounds the time left, so about 2995 ms shows 3 and 998 ms
        // shows 1. When it finishes it taps the operation button, which stops the next reel
        // through startDraw.
        this.countDownTimer = new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text = String.valueOf(Math.round(millisUntilFinished / 1000.f));
                LuckyDrawActivity.this.views.countTimeText.setText(text);
                LuckyDrawActivity.this.views.countdownLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                LuckyDrawActivity.this.views.countdownLayout.setVisibility(View.GONE);
                LuckyDrawActivity.this.views.operationImage.performClick();
            }
        };
        this.countDownTimer.start();
    }

    /** 取消倒计时 */
    private void cancelCountdown() {
        // Clearing the field lets a later call see that no timer is active, and the label is
        // hidden even when no timer existed.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        this.views.countdownLayout.setVisibility(View.GONE);
    }

    /** 停止一轮老虎机 */
    private void stopSlot(@NonNull RecyclerView marquee, @NonNull SlotMachineAdapter adapter) {
        // Picks the last fully visible item, or the last partly visible one when none is fully
        // visible, and scrolls it into place. The number stored as the tag is taken at that
        // position modulo the list size, so with 10 numbers position 23 maps to index 3. The list
        // must not be empty, or the modulo divides by zero.
        if (marquee.getLayoutManager() == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) marquee.getLayoutManager();

        int finalPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (finalPosition == RecyclerView.NO_POSITION) {
            finalPosition = layoutManager.findLastVisibleItemPosition();
        }
        marquee.smoothScrollToPosition(finalPosition);
        int position = finalPosition % adapter.getDataHolder().size();
        marquee.setTag((SlotMachineNumberModel) adapter.getDataHolder().get(position));
    }

}
