/*
 * Shows the card mall home screen with a gold balance, an optional vertical marquee, a category
 * list kept in step with a ViewPager2 of category pages, and entry points for search, coin
 * receiving, exchange records and show-order. onViewCreated builds the MallViews holder and wires
 * listeners, then onActivityCreated, which runs later, fills data from GlobalInfoCache and
 * requests the marquee. The category list and the pager select each other: a tapped category moves
 * the pager, and a swiped page selects and scrolls to the category at that index. Bus events
 * refresh the gold text, toggle the record red dot, and open the exchange record dialog, of which
 * one instance is held.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.lanlelin.draw.activity.ShowOrderActivity;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.MallApi;
import cn.evrovel.pfdh.api.SynthesisManager;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.api.WishCoinManager;
import cn.evrovel.pfdh.callback.ConfirmListener;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.RefreshMallEvent;
import cn.evrovel.pfdh.data.event.ShowExchangeRecordEvent;
import cn.evrovel.pfdh.data.event.UserUIEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.CardCategoryModel;
import cn.evrovel.pfdh.dialog.ExchangeRecordDialog;
import cn.evrovel.pfdh.ui.activity.SearchActivity;
import cn.evrovel.pfdh.ui.adapter.GoodsCategoryAdapter;
import cn.evrovel.pfdh.ui.adapter.MallBannerAdapter;
import cn.evrovel.pfdh.ui.adapter.MallTabAdapter;
import cn.evrovel.pfdh.ui.fragment.base.BaseEventFragment;
import cn.evrovel.pfdh.util.AppHelper;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.SoundManager;
import cn.brivirix.verticalbannerview.VerticalBannerView;

import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.utils.ListUtils;
import com.misano.library.view.XMAutoHeightImageView;

import java.util.List;

/**
 * @description: 抽卡-商城主页
 */

public class MallFragment extends BaseEventFragment implements ConfirmListener {

    //记录抽卡
    private ExchangeRecordDialog exchangeRecordDialog;

    private MallTabAdapter tabAdapter;
    private GoodsCategoryAdapter categoryAdapter;

    /**
     * Holder of the looked-up child views; it stays null until onViewCreated, so every method that
     * touches views has to run after that.
     */
    private MallViews views;

    /**
     * Built once and cached. A selection moves the pager to the same index, and a deselection is
     * ignored. Both the item click and the page-change callback below select.
     */
    private GoodsCategoryAdapter getCategoryAdapter() {
        if (categoryAdapter == null) {
            categoryAdapter = new GoodsCategoryAdapter();
            SelectManager<CardCategoryModel> selectManager = categoryAdapter.getSelectManager();
            selectManager.addSelectListener(new SelectManager.SelectListener<CardCategoryModel>() {
                @Override
                public void onSelectChanged(CardCategoryModel item, boolean selected) {
                    if (!selected) {
                        return;
                    }
                    //联动VP2
                    int position = getCategoryAdapter().getDataHolder().indexOf(item);
                    // The page index equals the category index because the pager adapter and the
                    // category adapter are both filled from the same cached list in
                    // loadCategories.
                    views.contentPager.setCurrentItem(position, true);
                }
            });
            categoryAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardCategoryModel>() {
                @Override
                public void onItemClick(View itemView, CardCategoryModel data, int position) {
                    SoundManager.getInstance().playClick();
                    // Selecting here fires the select listener above, which moves the pager; the
                    // full notify redraws both the old and the new selected rows.
                    categoryAdapter.getSelectManager().setItemSelected(data, true);
                    categoryAdapter.notifyDataSetChanged();
                    //滚动到该分类
                    views.categoryList.smoothScrollToPosition(position);
                }
            });
        }
        return categoryAdapter;
    }

    /**
     * Only the first call's list is used; after that the cached adapter is returned and the
     * argument has no effect.
     */
    private MallTabAdapter getTabAdapter(List<CardCategoryModel> list) {
        if (tabAdapter == null) {
            tabAdapter = new MallTabAdapter(this, list);
        }
        return tabAdapter;
    }

    private void loadCategories() {
        // Giving the same list to both the category adapter and the pager keeps category position
        // n and page n referring to the same category.
        List<CardCategoryModel> list = GlobalInfoCache.getInstance().getCardCategories();
        getCategoryAdapter().getDataHolder().setDataList(list);
        views.contentPager.setAdapter(getTabAdapter(list));
    }

    private void initData() {
        showGold();
        if (AppHelper.isTencent(context)) {//隐藏轮播公告
            views.bannerView.setVisibility(View.INVISIBLE);
        } else {
            loadMarquee();
        }
        loadCategories();
        SynthesisManager.getInstance().fetchSpeedInfo();
    }

    private void showGold() {
        // Reads the coin count from the cache at call time, so the text only changes when this
        // runs again, as it does on a UserUIEvent.
        views.goldText.setText(String.valueOf(GlobalInfoCache.getInstance().getWishCoin()));
    }

    private void bindListeners() {
        ViewUtils.addStatusBarPadding(views.topLayout);
        //设置商品分类列表
        views.categoryList.setAdapter(getCategoryAdapter());
        //绑定VP2至分类指示器
        views.contentPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A swipe selects the category at the new page index, which fires the select
                // listener; that listener then calls setCurrentItem with the page that is already
                // current.
                getCategoryAdapter().getSelectManager().selectPosition(position, true);
                getCategoryAdapter().notifyDataSetChanged();
                //滚动到该分类
                views.categoryList.smoothScrollToPosition(position);
            }
        });
        // All four clicks go to onClick below, which tells the views apart.
        views.searchView.setOnClickListener(this);
        views.balanceLayout.setOnClickListener(this);
        views.entranceImage.setOnClickListener(this);
        views.commentsView.setOnClickListener(this);
    }

    private void loadMarquee() {
        TycoonApi.getRoundList(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object obj) {
                // A null body returns early and leaves the marquee as laid out.
                if (obj == null) {
                    return;
                }
                AppResponseDto responseDto = (AppResponseDto) obj;
                List list = (List) responseDto.data;
                // An empty or null list hides the whole marquee container; a non-empty list shows
                // it, builds a new banner adapter and starts the rotation.
                if (ListUtils.isEmpty(list)) {
                    views.marqueeLayout.setVisibility(View.INVISIBLE);
                } else {
                    views.bannerView.setVisibility(View.VISIBLE);
                    views.marqueeLayout.setVisibility(View.VISIBLE);
                    //开始轮播
                    MallBannerAdapter adapter = new MallBannerAdapter(list);
                    views.bannerView.setAdapter(adapter);
                    views.bannerView.start();
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                // On error only the banner view is hidden, while the marquee container keeps its
                // visibility.
                views.bannerView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Only one record dialog is kept at a time. A non-empty targetCardId is the card id the
     * dialog targets.
     */
    private void showExchangeDialog(String targetCardId) {

        //关闭已显示的对话框
        if (exchangeRecordDialog != null && exchangeRecordDialog.isShowing())
            exchangeRecordDialog.dismiss();
        // A new dialog is made on every call, so a target card set on an earlier call does not
        // carry over to this one.
        exchangeRecordDialog = new ExchangeRecordDialog(activity);
        if (!TextUtils.isEmpty(targetCardId)) {
            exchangeRecordDialog.setTargetCardId(targetCardId);
        }
        exchangeRecordDialog.show();

    }


    //------------------super-------------------------------

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mall, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before bindListeners runs, since it reads every field of the holder.
        views = new MallViews(view);
        bindListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here, after onViewCreated, so views is already set when the cached data
        // and the marquee request fill it.
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == views.searchView) {//收索
            SearchActivity.start(activity);
        } else if (v == views.balanceLayout) {//领取金币
            WishCoinManager.getInstance().showReceiveDialog(activity);
        } else if (v == views.entranceImage) {//记录抽卡
            showExchangeDialog(null);
        } else if (v.getId() == R.id.iv_comments) {//查看晒单
            ShowOrderActivity.start(context);
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof UserUIEvent) {
            showGold();
        } else if (event instanceof RefreshMallEvent) {
            // Only these two event types touch the red dot: SHOW makes it visible and CLEAR hides
            // it, and other RefreshMallEvent types do nothing here.
            if ("CLEAR_RECORD_RED".equals(event.getType()) || "SHOW_RECORD_RED".equals(event.getType())) {
                ViewUtils.setVisible(views.newMsgImage, "SHOW_RECORD_RED".equals(event.getType()));
                //只自动弹出一次
                if (MallApi.hasExchangeRecord && !MallApi.redTipShown) {
                    showExchangeDialog(null);
                    MallApi.redTipShown = true;
                }
            }
        } else if (event instanceof ShowExchangeRecordEvent) {//显示兑换记录
            // The event data must be a String or null; null shows the dialog with no target card.
            String targetCardId = (String) event.getData();
            showExchangeDialog(targetCardId);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps no record dialog on screen once the fragment is destroyed, and
        // nulling drops the reference to it.
        if (exchangeRecordDialog != null) {
            if (exchangeRecordDialog.isShowing()) {
                exchangeRecordDialog.dismiss();
            }
            exchangeRecordDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Looks up each child view once from the inflated root, so the fragment reads fields instead
     * of calling findViewById again.
     */
    private static final class MallViews {

        public TextView searchView;//收索
        public TextView goldText;//金币数量

        //余额容器,顶部容器
        public ConstraintLayout balanceLayout, topLayout;

        //商品分类
        public RecyclerView categoryList;

        //轮播公告
        public VerticalBannerView bannerView;
        //轮播公告容器
        public ConstraintLayout marqueeLayout;
        //商品列表
        public ViewPager2 contentPager;
        //记录抽卡
        public XMAutoHeightImageView entranceImage, newMsgImage;
        //查看晒单
        public View commentsView;

        public MallViews(View root) {

            searchView = root.findViewById(R.id.tv_search);
            goldText = root.findViewById(R.id.tv_gold);

            balanceLayout = root.findViewById(R.id.layout_balance);
            topLayout = root.findViewById(R.id.layout_top);

            categoryList = root.findViewById(R.id.rv_category);

            bannerView = root.findViewById(R.id.view_vertical_banner);
            marqueeLayout = root.findViewById(R.id.layout_marquee);

            contentPager = root.findViewById(R.id.vpg_content);

            entranceImage = root.findViewById(R.id.iv_entrance_record);
            newMsgImage = root.findViewById(R.id.iv_new_msg);
            commentsView = root.findViewById(R.id.iv_comments);
        }
    }
}
