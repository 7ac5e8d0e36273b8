/*
 * Drives the card-draw screen: a pager of card packages kept in step with a horizontal list of
 * package names, the selected package's card counts and card lists, and actions to open a package
 * with wish coins or after a video ad, or to reset it after another ad. onViewCreated builds the
 * view holder and wires listeners, then onActivityCreated fires four independent requests whose
 * callbacks can arrive in any order. The package-list response fills the pager and name list and
 * picks a package. The name adapter's select listener sets currentPackage and requests its detail,
 * which replaces currentPackage and redraws the counts and lists. currentPackage, accountInfo and
 * pendingPackageId are shared by the click handlers, the network callbacks and the event handler,
 * so each action checks them for null before acting.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.anim.AnimUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.api.WishCoinManager;
import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.RefreshWatchAdDrawInfoEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.data.event.WatchVideoDrawEvent;
import cn.evrovel.pfdh.data.model.AccountCardInfoVo;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.data.model.CardPackageModel;
import cn.evrovel.pfdh.data.model.ReceiveCardInfoVo;
import cn.evrovel.pfdh.data.model.UserDto;
import cn.evrovel.pfdh.data.model.WishPoolCardInfoVo;
import cn.evrovel.pfdh.dialog.BaseDialog;
import cn.evrovel.pfdh.dialog.CardPreviewDialog;
import cn.evrovel.pfdh.dialog.CardStyleDialog;
import cn.evrovel.pfdh.dialog.DrawRuleDialog;
import cn.evrovel.pfdh.dialog.ResetPackageDialog;
import cn.evrovel.pfdh.dialog.ToastDialog;
import cn.evrovel.pfdh.ui.activity.MyCardActivity;
import cn.evrovel.pfdh.ui.adapter.CardListAdapter;
import cn.evrovel.pfdh.ui.adapter.CardPackageNameAdapter;
import cn.evrovel.pfdh.ui.adapter.DrawCardAdapter;
import cn.evrovel.pfdh.ui.adapter.RotationCardBannerAdapter;
import cn.evrovel.pfdh.ui.fragment.base.BaseEventFragment;
import cn.evrovel.pfdh.util.AdSdkUtil;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.AppHelper;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.RecyclerLayoutUtil;
import cn.evrovel.pfdh.util.RewardHelper;
import cn.evrovel.pfdh.util.RewardIcons;
import cn.evrovel.pfdh.util.SoundManager;
import cn.evrovel.pfdh.util.wishball.WishPoolApi;
import cn.brivirix.verticalbannerview.VerticalBannerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.ListUtils;
import com.misano.library.utils.display.DisplayUtils;
import com.misano.library.utils.ui.ViewPositionUtils;
import com.misano.library.view.XMAutoHeightImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: 抽卡页
 */
public class DrawCardFragment extends BaseEventFragment {

    /**
     * View holder built in onViewCreated; every click handler and network callback dereferences
     * it, so none of them may run before onViewCreated.
     */
    private Views views;

    /**
     * Null until a package is selected; set to the list item on selection, then replaced by the
     * detail response carrying the same id and style, so the counts and card lists only exist
     * after the detail arrives.
     */
    private CardPackageModel currentPackage;
    /**
     * Filled by loadAccountInfo; while still null, the coin-open and refresh paths request it and
     * return without acting, so the user has to tap again once it has arrived.
     */
    private AccountCardInfoVo accountInfo;

    private CardPackageNameAdapter packageNameAdapter;

    private CardListAdapter superCardAdapter;
    private CardListAdapter normalCardAdapter;

    /**
     * Package id from a WatchVideoDrawEvent that arrived before the package list loaded;
     * loadCardPackages selects it ahead of the last-used package.
     */
    private String pendingPackageId;

    /**
     * The four requests are independent, so a response may land while others are still pending;
     * the open and reset paths handle the fields that are still null.
     */
    private void initData() {
        // 刷新金币
        refreshGold();

        // 加载卡包信息
        loadCardPackages();

        // 获取抽卡信息
        loadAccountInfo();

        // 加载轮播
        loadBanner();
    }

    private void initListeners() {
        // Pads the top bar by the status bar height so its content is not drawn under the status
        // bar.
        ViewUtils.addStatusBarPadding(views.topLayout);

        // 设置适配器
        setupAdapters();

        // Every listener here is the fragment itself; onClick tells the views apart by id.
        views.balanceLayout.setOnClickListener(this);
        views.ruleImage.setOnClickListener(this);
        views.goldOpenImage.setOnClickListener(this);
        views.videoOpenImage.setOnClickListener(this);
        views.myPackageText.setOnClickListener(this);
        views.refreshLayout.setOnClickListener(this);
        views.rewardPreviewText.setOnClickListener(this);
        views.packageImage.setOnClickListener(this);
        views.leftImage.setOnClickListener(this);
        views.rightImage.setOnClickListener(this);

        // ImageView 闪动效果
        AnimUtils.startBlink(views.leftImage, 900L, 1.0f, 0.35f, null);
        AnimUtils.startBlink(views.rightImage, 900L, 1.0f, 0.35f, null);

        // A swipe selects the same index in the name list, which runs the select listener and
        // loads that package's detail; the listener's own setCurrentItem then targets the page
        // already shown.
        views.packagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                getPackageNameAdapter().getSelectManager().selectPosition(position, true);
                // Jumps first so the target row is near, then smooth-scrolls 500 ms later to
                // settle it into view.
                views.categoryList.scrollToPosition(position);
                views.categoryList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        views.categoryList.smoothScrollToPosition(position);
                    }
                }, 500L);
            }
        });
    }

    private void setupAdapters() {
        views.categoryList.setAdapter(getPackageNameAdapter());
        views.superCardList.setAdapter(getSuperCardAdapter());
        views.cardList.setAdapter(getNormalCardAdapter());
        // Adds a 20 dp bottom gap only to items that RecyclerLayoutUtil reports as bottom-edge
        // items; all other items keep the zero offsets set by super.
        views.cardList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (!RecyclerLayoutUtil.isBottomEdgeItem(parent, position)) {
                    return;
                }
                outRect.set(0, 0, 0, DisplayUtils.dp2px(20.0F));
            }
        });
    }

    private void refreshGold() {
        // Shows the locally cached coin balance, which applyRewards adjusts after a coin draw, so
        // no request is needed.
        views.goldText.setText(String.valueOf(GlobalInfoCache.getInstance().getWishCoin()));
    }

    /**
     * Guards run in a fixed order and each returns early: a package is selected, account info is
     * loaded, the coin-draw limit is not reached, stock remains, and the balance covers the cost.
     */
    private void openPackageByGold() {
        if (currentPackage == null) {
            // 当前无法选中的卡包
            if (ListUtils.isEmpty(getPackageNameAdapter().getDataHolder().getDataList())) {
                loadCardPackages();
            } else {
                int position = getPackageNameAdapter().getSelectManager().getSelectedPosition();
                if (position != -1) {
                    getPackageNameAdapter().getSelectManager().selectPosition(position, true);
                }
            }
            return;
        }

        // The tap only starts the request; nothing is drawn until the user taps again after
        // accountInfo is set.
        if (accountInfo == null) {
            loadAccountInfo();
            return;
        }

        if (accountInfo.isGoldDrawCardLimited()) {
            ToastDialog.showToast(activity, ResourceUtils.getString(R.string.draw_card_open_package_by_gold_count_limited));
            return;
        }

        // A stock of zero routes through onClick to requestRefresh, which offers the reset dialog
        // instead of a draw.
        if (currentPackage.getRemainCardPackageNum() == 0) {
            // 限量售罄时，点击自动跳转到[重置卡包]
            views.refreshLayout.performClick();
            return;
        }

        // 判断够不够金币
        int ownGold = GlobalInfoCache.getInstance().getWishCoin();
        // Captured before the request so the local deduction matches the price that was checked,
        // even if currentPackage changes before the response arrives.
        final int costGold = currentPackage.getConsumeCoinNum();
        if (ownGold < costGold) {
            ToastUtils.show(ResourceUtils.getString(R.string.mystery_shop_gold_not_enough));
            views.balanceLayout.performClick();
            return;
        }

        // Local state is only adjusted on a non-null success; errors are ignored and the cached
        // balance stays as it was.
        WishPoolApi.useCoinReceiveCard(activity, currentPackage.getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object entity) {
                if (entity == null) {
                    return;
                }

                List<ReceiveCardInfoVo> list = ((AppResponseDto<List<ReceiveCardInfoVo>>) entity).data;
                // 展示获得奖励
                showRewardDialog(list);

                // 刷新本地全局金币和抽卡数量
                Map<RewardType, Integer> costRewards = new HashMap<>();
                costRewards.put(RewardType.WISH_COIN, -1 * costGold);
                costRewards.put(RewardType.CARD_NUM, 1);
                GlobalInfoCache.getInstance().applyRewards(costRewards);
                // Checked again because the callback runs later and accountInfo may have been
                // reassigned since the guard at the top.
                if (accountInfo != null) {
                    accountInfo.processDrawCardOnce();
                }
            }

            @Override
            public void onErrorResponse(ResponseBean result) {
            }
        });
    }

    /**
     * Uses the cache's video-ad allowance instead of accountInfo, so this path does not wait for
     * loadAccountInfo.
     */
    private void openPackageByVideo() {
        if (currentPackage == null) {
            // 当前无法选中的卡包
            if (ListUtils.isEmpty(getPackageNameAdapter().getDataHolder().getDataList())) {
                loadCardPackages();
            } else {
                int position = getPackageNameAdapter().getSelectManager().getSelectedPosition();
                if (position != -1) {
                    getPackageNameAdapter().getSelectManager().selectPosition(position, true);
                }
            }
            return;
        }

        if (!GlobalInfoCache.getInstance().canWatchWishVideoAd()) {
            ToastDialog.showToast(activity, ResourceUtils.getString(R.string.draw_card_open_package_by_video_count_limited));
            return;
        }

        if (currentPackage.getRemainCardPackageNum() == 0) {
            // 限量售罄时，点击自动跳转到[重置卡包]
            views.refreshLayout.performClick();
            return;
        }

        // Three stages in sequence: the ad plays, its completion is reported through
        // TycoonApi.watchVideo, and only a non-null report result leads to drawAfterAd; a failure
        // at any stage ends silently.
        AdSdkUtil.playVideoAd(activity, "sp002", new HttpCallback() {
            @Override
            public void onSuccessResponse(Object entity) {
                TycoonApi.watchVideo(activity, 5, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object entity) {
                        if (entity == null) {
                            return;
                        }
                        drawAfterAd();
                    }

                    @Override
                    public void onErrorResponse(ResponseBean result) {
                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean result) {
            }
        });
    }

    /**
     * 刷新和重置卡包信息
     */
    private void requestRefresh() {
        // Without account info the tap only starts the request; a later tap reaches
        // showResetConfirm.
        if (accountInfo == null) {
            loadAccountInfo();
            return;
        }

        if (currentPackage == null) {
            return;
        }

        showResetConfirm();
    }

    private void showRuleDialog() {
        // Nothing is shown unless the selected package has a description; the interstitial ad is
        // requested once the dialog is on screen.
        if (currentPackage == null || TextUtils.isEmpty(currentPackage.getDescription())) {
            return;
        }
        DrawRuleDialog dialog = new DrawRuleDialog(activity, "tp018");
        dialog.setContent(currentPackage.getDescription());
        dialog.setCallback(new BaseDialog.Callback2() {
            @Override
            public void onShown(DialogInterface dialog) {
                AppFlowUtils.showInterstitialAd(activity, "draw_rule_dialog");
            }
        });
        dialog.show();
    }

    /**
     * An owned card opens its preview; tapping a card that is not owned offers the package reset
     * instead.
     */
    private void onCardSelected(CardInfoModel item) {
        if (item.hasCard()) {
            showCardInfoDialog(item);
            return;
        }
        showResetConfirm();
    }

    /**
     * Linear search by id; if no package matches, position stays 0 and the first package is
     * selected.
     */
    private void selectPackage(String packageId) {
        if (TextUtils.isEmpty(packageId)) {
            return;
        }

        List<CardPackageModel> dataList = getPackageNameAdapter().getDataHolder().getDataList();
        if (ListUtils.isEmpty(dataList)) {
            return;
        }

        // For example, an id found at index 2 marks that item selected, reselects index 2 and
        // moves the pager to page 2, while an unknown id in a list of 5 lands on index 0.
        int position = 0;
        for (int i = 0; i < dataList.size(); i++) {
            CardPackageModel item = dataList.get(i);
            if (TextUtils.equals(packageId, item.getId())) {
                // handled by SelectManager SelectListener
                getPackageNameAdapter().getSelectManager().setItemSelected(item, true);
                position = i;
                break;
            }
        }
        // 将位置切换至用户所选择的卡包
        getPackageNameAdapter().getSelectManager().selectPosition(position, true);
        views.packagePager.setCurrentItem(position);
    }

    /**
     * 加载用户抽卡信息
     */
    private void loadAccountInfo() {
        // 加载用户抽卡数据
        WishPoolApi.getAccountCardInfo(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object entity) {
                if (entity == null) {
                    return;
                }
                accountInfo = ((AppResponseDto<AccountCardInfoVo>) entity).data;
            }

            @Override
            public void onErrorResponse(ResponseBean result) {
            }
        });
    }

    private void loadBanner() {
        // INVISIBLE rather than GONE, so the banner keeps its space in the layout whether the
        // request fails or returns an empty list.
        TycoonApi.getCardRotationContent(activity, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean result) {
                views.bannerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccessResponse(Object entity) {
                if (entity == null) {
                    return;
                }
                List dataList = (List) ((AppResponseDto) entity).data;
                if (ListUtils.isEmpty(dataList)) {
                    views.bannerView.setVisibility(View.INVISIBLE);
                } else {
                    views.bannerView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each successful load, then rotation starts.
                    RotationCardBannerAdapter bannerAdapter = new RotationCardBannerAdapter(dataList);
                    views.bannerView.setAdapter(bannerAdapter);
                    views.bannerView.start();
                }
            }
        });
    }

    /**
     * 加载卡包填充视图
     */
    private void loadCardPackages() {
        // The pager and the name list are filled from the same list, so a pager page index equals
        // the name-list index that the select listener and the arrows rely on.
        WishPoolApi.getCardPackageInfo(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object entity) {
                if (entity == null) {
                    return;
                }
                List<CardPackageModel> dataList = ((AppResponseDto<List<CardPackageModel>>) entity).data;

                // 满足条件时移除指定名称的卡包
                if (AppHelper.isTencent(context)) {
                    Iterator<CardPackageModel> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        CardPackageModel item = iterator.next();
                        if ("王者荣耀".equals(item.getCardPackageName()) || "和平精英".equals(item.getCardPackageName()) || "热门游戏".equals(item.getCardPackageName()) || "我的世界".equals(item.getCardPackageName())) {
                            iterator.remove();
                        }
                    }
                }

                views.packagePager.setAdapter(getDrawCardAdapter(dataList));
                getPackageNameAdapter().getDataHolder().setDataList(dataList);

                // Selection precedence: pending id from an event, then the user's last-used
                // package, then index 0.
                if (!TextUtils.isEmpty(pendingPackageId)) {
                    // 优先选中待选卡包
                    selectPackage(pendingPackageId);
                    return;
                }

                // 检查最近使用的卡包
                UserDto dto = GlobalInfoCache.getInstance().getUserDto();
                if (dto != null && !TextUtils.isEmpty(dto.getLastCardPackageId())) {
                    String lastPackageId = dto.getLastCardPackageId();
                    selectPackage(lastPackageId);
                    return;
                }

                // 默认选中第一项
                getPackageNameAdapter().getSelectManager().selectPosition(0, true);
            }

            @Override
            public void onErrorResponse(ResponseBean result) {
            }
        });
    }

    /**
     * 加载用户当前所选择的卡包所有信息
     *
     * @param packageId 卡包ID
     */
    private void loadPackageDetail(String packageId) {
        // Responses are applied only if this id is still the selected package, so a late answer
        // for package A is dropped after the user has moved to B.
        WishPoolApi.getWishPoolInfo(activity, packageId, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object entity) {
                if (entity == null) {
                    return;
                }
                if (currentPackage == null || !TextUtils.equals(packageId, currentPackage.getId())) {
                    return;
                }
                // The id passed in and the style of the item being replaced are copied onto the
                // detail, since updatePackageView uses the style for the box icon and
                // showRewardDialog for the animation.
                CardPackageModel detail = ((AppResponseDto<CardPackageModel>) entity).data;
                detail.setId(packageId);
                // 沿用之前卡包的style
                detail.setStyle(DrawCardFragment.this.currentPackage.getStyle());
                currentPackage = detail;

                updatePackageView();
            }

            @Override
            public void onErrorResponse(ResponseBean result) {
            }
        });
    }

    /**
     * Fills counts, cost and both card lists from currentPackage; event handlers also call it, so
     * it returns quietly while nothing is selected.
     */
    private void updatePackageView() {
        if (currentPackage == null) {
            return;
        }

        views.packageImage.setImageResource(RewardIcons.getBoxIcon(currentPackage.getStyle()));
        views.superNumText.setText(String.valueOf(currentPackage.getSuperCard()));
        views.rareNumText.setText(String.valueOf(currentPackage.getRareCard()));
        views.preciousNumText.setText(String.valueOf(currentPackage.getPreciousCard()));
        views.normalNumText.setText(String.valueOf(currentPackage.getNormalCard()));
        views.goldCostText.setText(String.valueOf(currentPackage.getConsumeCoinNum()));

        // 大卡列表滚动到第一项
        views.superCardList.scrollToPosition(0);
        getSuperCardAdapter().getDataHolder().setDataList(currentPackage.getWishSuperPollCardVoList());
        getNormalCardAdapter().getDataHolder().setDataList(currentPackage.getWishPollCardVoList());
    }

    /**
     * 视频看完后自动开奖
     */
    private void drawAfterAd() {
        // A video draw has no coin cost, so only CARD_NUM is raised locally; the user's video info
        // is then fetched again for the next allowance.
        WishPoolApi.useVideoReceiveCard(activity, currentPackage.getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object entity) {
                if (entity == null) {
                    return;
                }
                List<ReceiveCardInfoVo> list = ((AppResponseDto<List<ReceiveCardInfoVo>>) entity).data;
                // 展示获得奖励
                showRewardDialog(list);

                // 刷新本地抽卡数量
                Map<RewardType, Integer> costRewards = new HashMap<>();
                costRewards.put(RewardType.CARD_NUM, 1);
                GlobalInfoCache.getInstance().applyRewards(costRewards);

                // 重新获取用户视频信息
                WishPoolApi.getUserVideo(activity);
            }

            @Override
            public void onErrorResponse(ResponseBean result) {
            }
        });
    }

    /**
     * 重置卡包时调用
     */
    private void resetPackage() {
        // The success callback reads currentPackage when it runs, so it reloads whichever package
        // is selected at that moment.
        WishPoolApi.resetWishPool(activity, currentPackage.getId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object entity) {
                loadPackageDetail(currentPackage.getId());
            }

            @Override
            public void onErrorResponse(ResponseBean result) {
            }
        });
    }

    /**
     * 展示卡牌预览Dialog
     *
     * @param card 选中的卡牌信息
     */
    private void showCardInfoDialog(CardInfoModel card) {
        // The card id from the tapped item is copied into the response object before it is bound
        // to the preview dialog.
        if (card == null) {
            return;
        }

        WishPoolApi.getCardInfo(activity, card.getCardId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object entity) {
                if (entity == null) {
                    return;
                }
                WishPoolCardInfoVo vo = ((AppResponseDto<WishPoolCardInfoVo>) entity).data;
                vo.setCardId(card.getCardId());

                CardPreviewDialog previewDialog = new CardPreviewDialog(activity);
                previewDialog.bindCard(vo);
                previewDialog.show();
            }

            @Override
            public void onErrorResponse(ResponseBean result) {
            }
        });
    }

    /**
     * 抽到奖励之后弹出
     *
     * @param dataList 奖励列表
     */
    private void showRewardDialog(List<ReceiveCardInfoVo> dataList) {
        // Only the first received card is used for the after-animation display and the mall
        // refresh event; an empty or null list shows nothing and reloads nothing.
        if (ListUtils.isEmpty(dataList)) {
            return;
        }

        // 展示获得奖励
        CardStyleDialog cardStyleDialog = new CardStyleDialog(activity);
        // The opening animation uses the selected package's style, carried over in
        // loadPackageDetail.
        cardStyleDialog.playAnimation(currentPackage.getStyle());
        cardStyleDialog.setCallback(new BaseDialog.Callback2() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                RewardHelper.showCardReceived(activity, dataList.get(0), null);
            }
        });
        cardStyleDialog.show();

        // 通知刷新数据
        try {
            EventPoster.postRefreshMall("UPDATE_DEBRIS_INCREASE_ONE", dataList.get(0).getCardId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventPoster.postTaskRefresh();
        EventPoster.postWishballData();

        // Reloads the detail so the remaining stock and card counts reflect the draw.
        loadPackageDetail(currentPackage.getId());
    }

    /**
     * Returns silently while accountInfo is null; a confirmed reset goes ad, then the
     * TycoonApi.watchVideo report, then resetPackage, each step only on the previous one's
     * success.
     */
    private void showResetConfirm() {
        if (accountInfo == null) {
            return;
        }

        BaseDialog dialog = new ResetPackageDialog(activity);
        dialog.setCallback(new BaseDialog.Callback2() {
            @Override
            public void onConfirm() {
                AdSdkUtil.playVideoAd(activity, "sp003", new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object entity) {
                        TycoonApi.watchVideo(activity, 6, new HttpCallback() {
                            @Override
                            public void onSuccessResponse(Object entity) {
                                resetPackage();
                            }

                            @Override
                            public void onErrorResponse(ResponseBean result) {

                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(ResponseBean result) {

                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Built lazily; its select listener is where every selection path (tap, swipe, arrows,
     * selectPackage) ends up updating currentPackage.
     */
    private CardPackageNameAdapter getPackageNameAdapter() {
        if (packageNameAdapter == null) {
            packageNameAdapter = new CardPackageNameAdapter();
            packageNameAdapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<CardPackageModel>() {
                @Override
                public void onSelectChanged(CardPackageModel item, boolean isSelected) {
                    // 刷新UI
                    int position = getPackageNameAdapter().getDataHolder().indexOf(item);
                    if (position != -1) {
                        getPackageNameAdapter().notifyItemChanged(position);
                    }
                    if (!isSelected) {
                        // 如果取消选择，不作任何处理
                        return;
                    }

                    // Assigned before loadPackageDetail so that the id check in its callback
                    // matches this package.
                    currentPackage = item;
                    // 选中，加载卡包详情
                    loadPackageDetail(item.getId());

                    // The name list and the pager share one list, so this index is also the pager
                    // page.
                    int pagePosition = packageNameAdapter.getDataHolder().getDataList().indexOf(item);

                    views.categoryList.scrollToPosition(pagePosition);
                    views.categoryList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            views.categoryList.smoothScrollToPosition(pagePosition);
                        }
                    }, 500L);

                    // 选中卡包的位置
                    views.packagePager.setCurrentItem(pagePosition, true);
                }
            });
            // Tapping the row that is already selected does nothing; any other row is selected,
            // which runs the select listener above.
            packageNameAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardPackageModel>() {
                @Override
                public void onItemClick(View view, CardPackageModel item, int position) {
                    // 播放点击音效
                    SoundManager.getInstance().playClick();
                    if (getPackageNameAdapter().getSelectManager().isSelected(item)) {
                        // 已经选中的情况下，不做任何处理
                        return;
                    }
                    getPackageNameAdapter().getSelectManager().setItemSelected(item, true);
                }
            });
        }
        return packageNameAdapter;
    }

    /**
     * Replaced on every getDrawCardAdapter call, which loadCardPackages makes on each list load.
     */
    private DrawCardAdapter drawCardAdapter;

    /**
     * A new adapter is built on each call with the given list, so the pager shows the same
     * packages as the name list.
     */
    public DrawCardAdapter getDrawCardAdapter(List datas) {
        drawCardAdapter = new DrawCardAdapter(this, datas);
        // Tapping the card in any pager page starts a coin draw for the selected package, the same
        // as the coin-open button.
        drawCardAdapter.setListener(new CardPackageFragment.CardClickListener() {
            @Override
            public void onCardClick() {
                openPackageByGold();
            }
        });
        return drawCardAdapter;
    }

    /**
     * Both card lists use one adapter class built with different integer arguments, and both send
     * taps to onCardSelected.
     */
    private CardListAdapter getSuperCardAdapter() {
        if (superCardAdapter == null) {
            superCardAdapter = new CardListAdapter(0);
            superCardAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardInfoModel>() {
                @Override
                public void onItemClick(View view, CardInfoModel item, int position) {
                    // 播放点击音效
                    SoundManager.getInstance().playClick();
                    onCardSelected(item);
                }
            });
        }
        return superCardAdapter;
    }

    private CardListAdapter getNormalCardAdapter() {
        if (normalCardAdapter == null) {
            normalCardAdapter = new CardListAdapter(1);
            normalCardAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardInfoModel>() {
                @Override
                public void onItemClick(View view, CardInfoModel item, int position) {
                    // 播放点击音效
                    SoundManager.getInstance().playClick();
                    onCardSelected(item);
                }
            });
        }
        return normalCardAdapter;
    }

    /**
     * Covers show and hide within the same activity, which onResume and onPause do not report, so
     * the animation stops while another fragment covers this one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 隐藏时暂停动画，显示时恢复
        if (this.isHidden()) {
            views.cardAnimView.pauseAnimation();
        } else {
            views.cardAnimView.startAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        views.cardAnimView.startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        views.cardAnimView.pauseAnimation();
    }

    /**
     * Checked for null because onDestroy can run without onViewCreated having built the holder;
     * the animation is stopped and cleared before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (views != null && views.cardAnimView != null) {
            views.cardAnimView.stopAnimation(true);
            views.cardAnimView.clear();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draw_card, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        views = new Views(view);
        initListeners();
    }

    /**
     * Runs after onViewCreated, so the views exist before any request callback touches them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
                // The left arrow stops at page 0 and does not wrap around.
                if (views.packagePager.getCurrentItem() > 0) {
                    views.packagePager.setCurrentItem(views.packagePager.getCurrentItem() - 1);
                }
                break;
            case R.id.iv_right:
                // The right arrow stops at the last index; with 4 packages on page 3 nothing
                // moves.
                if (views.packagePager.getCurrentItem() < getPackageNameAdapter().getItemCount() - 1) {
                    views.packagePager.setCurrentItem(views.packagePager.getCurrentItem() + 1);
                }
                break;
            case R.id.layout_balance:
                // 弹出领取金币弹窗
                WishCoinManager.getInstance().showReceiveDialog(activity);
                break;
            case R.id.layout_refresh:
                requestRefresh();
                break;
            case R.id.tv_my_package:
                MyCardActivity.start(activity);
                break;
            case R.id.iv_open_gold:
                openPackageByGold();
                break;
            // The package image opens the package with coins, just as the coin button does.
            case R.id.iv_card_package:
                openPackageByGold();
                break;
            case R.id.iv_open_video:
                openPackageByVideo();
                break;
            case R.id.iv_rule:
                showRuleDialog();
                break;
            case R.id.tv_reward_preview:
                // Scrolls to the text's own top plus its parent's top offset from
                // ViewPositionUtils, which brings the card lists into view.
                int offset = v.getTop();
                views.scrollView.smoothScrollTo(0, offset + ViewPositionUtils.getParentTop(v));
                break;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Both events may change the coin balance or the video-draw state, so the balance and the
        // package view are redrawn.
        if (event instanceof UserUIEvent || event instanceof RefreshWatchAdDrawInfoEvent) {
            refreshGold();
            updatePackageView();
        } else if (event instanceof WatchVideoDrawEvent) {
            // The package id travels in the event's type field; an empty one shows a toast and
            // selects nothing.
            String packageId = event.getType();
            if (TextUtils.isEmpty(packageId)) {
                ToastUtils.show("没有找到包含该商品卡片的卡包");
                return;
            }
            // With the list loaded the package is selected at once; otherwise it is kept for
            // loadCardPackages to select.
            if (!ListUtils.isEmpty(getPackageNameAdapter().getDataHolder().getDataList())) {
                selectPackage(packageId);
            } else {
                pendingPackageId = packageId;
            }
        }
    }

    /**
     * Holds the views looked up once in fragment_draw_card, so handlers avoid repeated
     * findViewById calls.
     */
    private static final class Views {
        public XMAutoHeightImageView goldOpenImage;
        public XMAutoHeightImageView packageImage;
        public ViewPager2 packagePager;
        public TextView preciousNumText;
        public TextView rareNumText;
        public TextView goldText;
        public TextView goldCostText;
        public ImageView ruleImage;
        public RecyclerView categoryList;
        public ImageView leftImage;
        public ImageView rightImage;
        public TextView normalNumText;
        public TextView superNumText;
        public RecyclerView cardList;
        public RecyclerView superCardList;
        public SVGAImageView cardAnimView;
        public ConstraintLayout balanceLayout;
        public ConstraintLayout topLayout;
        public TextView myPackageText;
        public ConstraintLayout refreshLayout;
        public XMAutoHeightImageView videoOpenImage;
        public TextView rewardPreviewText;
        public NestedScrollView scrollView;
        public VerticalBannerView bannerView;

        public Views(View parent) {
            XMAutoHeightImageView topImage = parent.findViewById(R.id.iv_top_bg);
            Guideline cardAnimBottomGuide = parent.findViewById(R.id.guide_anim_bottom);
            cardAnimView = parent.findViewById(R.id.iv_card_package_anim);

            Guideline cardBottomGuide = parent.findViewById(R.id.guide_image_bottom);
            packageImage = parent.findViewById(R.id.iv_card_package);
            Guideline operationAreaTopGuide = parent.findViewById(R.id.guide_center_horizontal);

            Guideline packageOperationTopGuide = parent.findViewById(R.id.guide_operation_top);
            goldOpenImage = parent.findViewById(R.id.iv_open_gold);
            goldCostText = parent.findViewById(R.id.tv_gold_cost);
            videoOpenImage = parent.findViewById(R.id.iv_open_video);

            Guideline refreshTopGuide = parent.findViewById(R.id.guide_refresh_top);
            Guideline refreshLeftGuide = parent.findViewById(R.id.guide_refresh_left);
            Guideline refreshRightGuide = parent.findViewById(R.id.guide_refresh_right);
            ImageView refreshImage = parent.findViewById(R.id.iv_refresh_icon);
            refreshLayout = parent.findViewById(R.id.layout_refresh);

            Guideline packageFuncTopGuide = parent.findViewById(R.id.guide_function_top);
            Guideline myPackageLeftGuide = parent.findViewById(R.id.guide_package_left);
            myPackageText = parent.findViewById(R.id.tv_my_package);

            Guideline rewardPreviewLeftGuide = parent.findViewById(R.id.guide_preview_left);
            rewardPreviewText = parent.findViewById(R.id.tv_reward_preview);

            superNumText = parent.findViewById(R.id.tv_num_super);
            rareNumText = parent.findViewById(R.id.tv_num_rare);
            preciousNumText = parent.findViewById(R.id.tv_num_precious);
            normalNumText = parent.findViewById(R.id.tv_num_normal);

            ConstraintLayout packageLayout = parent.findViewById(R.id.layout_package_detail);
            superCardList = parent.findViewById(R.id.rv_card_super);
            cardList = parent.findViewById(R.id.rv_card_list);
            categoryList = parent.findViewById(R.id.rv_category);
            balanceLayout = parent.findViewById(R.id.layout_balance);
            goldText = parent.findViewById(R.id.tv_gold);
            ruleImage = parent.findViewById(R.id.iv_rule);
            topLayout = parent.findViewById(R.id.layout_top);

            scrollView = parent.findViewById(R.id.nsv_scroll);
            bannerView = parent.findViewById(R.id.view_vertical_banner);
            leftImage = parent.findViewById(R.id.iv_left);
            rightImage = parent.findViewById(R.id.iv_right);
            packagePager = parent.findViewById(R.id.vPager);
        }
    }
}
