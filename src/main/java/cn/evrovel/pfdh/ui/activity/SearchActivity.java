/*
 * Searches gifts by keyword and shows the results, or a no-result message with a list of resource
 * sites when nothing matches. onCreate inflates the layout into a SearchViews holder, wires the
 * input listeners and both adapters, then fills the resource list from the global cache, loads an
 * express ad into two fixed containers and asks for an interstitial. A search runs when the
 * keyboard's search action fires; its reply fills the goods adapter and flips the result and
 * no-result views. The ad loader is created lazily and follows the activity's pause, resume and
 * destroy. Sticky RefreshMallEvents are forwarded to update the goods adapter.
 */
package cn.evrovel.pfdh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.adunion.AdLoader;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.MallApi;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.RefreshMallEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.data.model.ResourceSiteListVo;
import cn.evrovel.pfdh.ui.activity.base.BaseEventActivity;
import cn.evrovel.pfdh.ui.adapter.GoodsListAdapter;
import cn.evrovel.pfdh.ui.adapter.ResourceAdAdapter;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.SoundManager;

import com.misano.library.adapter.callback.OnItemClickListener;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索活动
 */
public class SearchActivity extends BaseEventActivity {
    /**
     * Looks up the layout's views once from the inflated root so the rest of the activity reads
     * them from fields instead of searching the tree again.
     */
    private static final class SearchViews {
        public View root;
        public EditText searchInput;
        public ImageView clearButton;
        public ConstraintLayout topLayout;

        public RecyclerView goodsList;
        public TextView noResultText;
        public RecyclerView resourceList;

        public LinearLayout noResultLayout;

        public SearchViews(View view) {
            root = view;
            searchInput = view.findViewById(R.id.et_search_input);
            clearButton = view.findViewById(R.id.iv_clear);

            //顶部
            LinearLayout searchLayout = view.findViewById(R.id.layout_search_input);
            TextView closeView = view.findViewById(R.id.tv_close);
            topLayout = view.findViewById(R.id.layout_top);

            //中间列表信息
            goodsList = view.findViewById(R.id.rv_goods);//商品列表
            noResultText = view.findViewById(R.id.tv_no_result);//无结果text
            resourceList = view.findViewById(R.id.rv_resource);//资源列表
            noResultLayout = view.findViewById(R.id.layout_no_result);//无结果layout

            //广告
            FrameLayout express_container = view.findViewById(R.id.express_container);
            RelativeLayout banner_feed_ad_contain = view.findViewById(R.id.banner_feed_ad_contain);
        }
    }

    private SearchViews views;
    private GoodsListAdapter goodsAdapter;
    private ResourceAdAdapter resourceAdapter;

    private AdLoader adHelper;

    /**
     * Sets the goods list and the no-result layout to opposite visibility; the message text is
     * only rewritten when there is no result, e.g. key "tea" is formatted into the
     * search_no_result string.
     */
    private void showEmptyState(boolean noResult, String key) {
        //  如果无搜索结果，显示 无结果text，同时隐藏 商品列表，及其他无关view
        ViewUtils.setVisible(views.goodsList, !noResult);
        //显示 无数据布局
        ViewUtils.setVisible(views.noResultLayout, noResult);
        if (noResult) {
            views.noResultText.setText(ResourceUtils.getString(R.string.search_no_result, key));
        }
    }

    /**
     * Built lazily and shared by the adapter setup, the search reply and the event handler. The
     * click sound plays for any click in a row, but only the operation icon and the favourite
     * label trigger an action.
     */
    private GoodsListAdapter getGoodsAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsListAdapter();
            goodsAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<GoodsInfoModel>() {
                @Override
                public void onItemClick(View itemView, GoodsInfoModel object, int position) {
                    SoundManager.getInstance().playClick();
                    if (itemView.getId() == R.id.iv_goods_operation)
                        MallApi.handleGoodsAction(activity, object);
                    else if (itemView.getId() == R.id.tv_favourite)
                        MallApi.toggleFavourite(activity, object);                }
            });
        }
        return goodsAdapter;
    }

    /**
     * Each resource item handles its own click through its onClick, given the activity.
     */
    private ResourceAdAdapter getResourceAdapter() {
        if (resourceAdapter == null) {
            resourceAdapter = new ResourceAdAdapter();
            resourceAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<ResourceSiteListVo>() {
                @Override
                public void onItemClick(View itemView, ResourceSiteListVo object, int position) {
                    SoundManager.getInstance().playClick();
                    object.onClick(activity);
                }
            });
        }
        return resourceAdapter;
    }

    /**
     * Runs after initViews, and loadExpressAd looks up its containers in the content view already
     * set in onCreate.
     */
    private void initData() {
        loadResourceList();

        //加载 贴片广告
        loadExpressAd("tp004");
        AppFlowUtils.showInterstitialAd(activity, "search_activity");
    }

    private void initAdapters() {
        views.goodsList.setAdapter(getGoodsAdapter());
        views.resourceList.setAdapter(getResourceAdapter());
    }

    private void loadResourceList() {
        // Reads from the global cache rather than the network, so the list shows whatever was
        // cached when the screen opened.
        List<ResourceSiteListVo> resources = GlobalInfoCache.getInstance().getCurrentResourceSites(1);
        getResourceAdapter().getDataHolder().setDataList(resources);
    }

    /**
     * Only the after-change hook is used: the clear button shows while there is text and hides
     * once the field is empty, including after the clear button empties it.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ViewUtils.setVisibleOrInvisible(views.clearButton, !TextUtils.isEmpty(s));
        }
    };

    private final TextView.OnEditorActionListener editorActionListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning true consumes the search action; any other action returns false so
                    // the default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search();
                        return true;
                    }
                    return false;
                }
            };

    private void initListeners() {
        views.searchInput.addTextChangedListener(searchTextWatcher);
        views.searchInput.setOnEditorActionListener(editorActionListener);
    }

    private void initViews() {
        ViewUtils.addStatusBarPadding(views.topLayout);
        initListeners();
        initAdapters();
        views.clearButton.setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
    }

    private void search() {
        // An empty field sends no request and leaves the previous results in place.
        if (TextUtils.isEmpty(views.searchInput.getText())) {
            return;
        }
        String keyword = views.searchInput.getText().toString();

        // The keyword is captured for both callbacks, so the no-result message names what was
        // searched even if the field changes before the reply.
        TycoonApi.getGiftList(activity, keyword, null, 1, 30, new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                // A failed request is shown the same way as an empty result.
                showEmptyState(true, keyword);
            }

            @Override
            public void onSuccessResponse(Object o) {
                // A null reply changes nothing on screen.
                if (o == null) return;
                PageResponseModel<GoodsInfoModel> response = (PageResponseModel<GoodsInfoModel>) ((AppResponseDto) o).data;
                List<GoodsInfoModel> goodsList;
                // Missing data becomes an empty list, so the adapter is cleared and the empty
                // state follows.
                if(response == null){
                  goodsList = new ArrayList<>();
                } else goodsList = response.getList();
                getGoodsAdapter().getDataHolder().setDataList(goodsList);
                boolean isEmpty = com.misano.library.utils.ListUtils.isEmpty(goodsList);
                showEmptyState(isEmpty, keyword);
                // The banner layout is shown only when the result is empty and hidden while goods
                // are listed.
                ViewUtils.setVisible(findViewById(R.id.layout_banner), isEmpty);//无数据时显示banner
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_clear) {
            // Setting empty text also runs the watcher, which hides the button; the explicit
            // INVISIBLE gives the same result.
            views.searchInput.setText("");
            views.clearButton.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tv_close) {
            finish();
        }
    }

    //region 生命周期
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent so the same root can be handed to the SearchViews holder and
        // to setContentView.
        View contentView = getLayoutInflater().inflate(R.layout.activity_search, null);
        views = new SearchViews(contentView);
        setContentView(views.root);
        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarMode(true,activity);
        // initViews must run before initData, because the ad container lookup and the adapters
        // depend on the bound views.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The loader exists only after loadExpressAd has run, hence the null checks here and in
        // onPause and onResume.
        if (adHelper != null) adHelper.destroy();
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof RefreshMallEvent) {
            MallApi.onRefreshEvent(getGoodsAdapter(), (RefreshMallEvent) event);
        }
    }

    @Override
    protected void onPause() {
        if (adHelper != null) adHelper.pause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adHelper != null) adHelper.resume();
    }

    /**
     * 加载贴片广告
     *
     * @param adPosId 广告位id
     */
    protected void loadExpressAd(String adPosId) {
        // Reuses one loader across calls. An empty position id returns before any lookup; a layout
        // missing either container throws IllegalArgumentException.
        if (TextUtils.isEmpty(adPosId)) return;

        FrameLayout expressContainer = findViewById(R.id.express_container);
        RelativeLayout banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);
        if (expressContainer != null && banner_feed_ad_contain != null) {
            //加载贴片广告
            if (adHelper == null)
                adHelper = new AdLoader();
            adHelper.load(activity, expressContainer, banner_feed_ad_contain, adPosId, null);
        } else
            throw new IllegalArgumentException("贴片广告必须得先添加[express_container]和[banner_feed_ad_contain]两个layout");
    }
}
