/*
 * Lets the user browse their own cards by category, in pages of 20, and choose one. setCategories
 * fills the category list. Selecting a category resets paging and calls loadCards, and the card
 * list's load-more listener calls loadCards again for the next page. The card adapter is in
 * single-select mode; the chosen card is kept in selectedCard until an operation button hands it
 * to the callback. setSelectable decides whether card clicks select anything, and setSource sets
 * the source sent with each request.
 */
package cn.evrovel.pfdh.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.CardCategoryModel;
import cn.evrovel.pfdh.data.model.OptionalCardInfo;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.ui.adapter.CardCategoryAdapter;
import cn.evrovel.pfdh.ui.adapter.OptionalCardAdapter;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.RecyclerLayoutUtil;
import cn.evrovel.pfdh.util.SoundManager;
import cn.evrovel.pfdh.util.wishball.WishPoolApi;

import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.ListUtils;
import com.misano.library.utils.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自选卡的弹框。
 */
public class OptionalCardDialog extends BaseDialog {

    private RecyclerView categoryRecycler;
    private MyRecyclerView cardRecycler;

    private CardCategoryAdapter categoryAdapter;
    private OptionalCardAdapter optionalCardAdapter;

    /**
     * When false, card clicks only show a hint toast and nothing is selected.
     */
    private boolean selectable;

    private View ivOperation;
    private View tvOperation;
    /**
     * Passed unchanged to getMineCardList; it is 0 until setSource is called.
     */
    private int source;

    private String selectedCategoryId;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on each category selection.
     */
    private int page = 1;
    /**
     * The last selected card. It is not cleared when the category changes, so a card chosen in an
     * earlier category remains chosen.
     */
    private OptionalCardInfo selectedCard;

    /**
     * 构造方法。
     *
     * @param owner 宿主Activity
     */
    public OptionalCardDialog(@NonNull Activity owner) {
        // Uses the dialog_60 style and loads the ad view with a fixed id.
        super(owner, R.style.dialog_60);
        loadAdView("tp008");
    }

    /**
     * Needs categoryRecycler and cardRecycler to be found already, which is why bindViews calls
     * this after its lookups.
     */
    private void initRecyclers() {
        // 分类列表
        categoryRecycler.setAdapter(getCategoryAdapter());

        // 卡片列表
        cardRecycler.setAdapter(getCardAdapter());
        cardRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildAdapterPosition(view);
                // Only items in the bottom row get 20dp of space below them.
                if (!RecyclerLayoutUtil.isBottomEdgeItem(parent, index)) {
                    return;
                }
                outRect.set(0, 0, 0, DisplayUtils.dp2px(20.0F));
            }
        });
        // Loading asks for the next page of the current category. selectedCategoryId is null until
        // a category has been selected.
        cardRecycler.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                loadCards(selectedCategoryId);
            }
        });
    }

    private void loadCards(String categoryId) {
        // Marks the list as loading. The flag is cleared again once a response with data or an
        // error arrives.
        cardRecycler.setLoading(true);
        WishPoolApi.getMineCardList(getOwnerActivity(), source, categoryId, page, 20, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                AppResponseDto<PageResponseModel<OptionalCardInfo>> dto =
                        (AppResponseDto<PageResponseModel<OptionalCardInfo>>) response;
                PageResponseModel<OptionalCardInfo> model = dto.data;
                List<OptionalCardInfo> models;
                // A response without data becomes an empty list. On page 1 that clears the cards, and
                // because 0 < 20, further loading is turned off.
                if (null == model) {
                    models = new ArrayList<>();
                } else {
                    models = model.getList();
                }
                // 放入列表: page 1 replaces the list, later pages are appended
                if (page == 1) {
                    getCardAdapter().getDataHolder().setDataList(models);
                } else {
                    getCardAdapter().getDataHolder().addDataList(models);
                }
                // 加载结束
                cardRecycler.setLoading(false);

                // 设置加载更多
                if (ListUtils.getSize(models) < 20) {
                    cardRecycler.setCanLoadable(false);
                } else {
                    cardRecycler.setCanLoadable(true);
                    page = page + 1;
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                // 加载结束
                cardRecycler.setLoading(false);
            }
        });
    }

    /**
     * 设置是否可以选择。
     *
     * @param value 是否可以选择
     */
    public void setSelectable(boolean value) {
        selectable = value;
        // The card adapter's edit mode follows the same flag.
        getCardAdapter().setEditMode(selectable);
    }

    /**
     * 设置来源。
     *
     * @param source 来源
     */
    public void setSource(int source) {
        this.source = source;
    }

    @Override
    protected void initData() {
        // Shows an interstitial ad for this dialog, using the given placement name.
        AppFlowUtils.showInterstitialAd(getOwnerActivity(), "optional_card_dialog");
    }

    @Override
    protected void configureWindow(Window window) {
        // The window passed in is not used; the base class's default window setup is applied
        // instead.
        applyDefaultWindow();
    }

    @Override
    protected void bindViews() {
        // These lookups must come before initRecyclers and before any load, because loadCards and
        // the select listener use these fields.
        this.categoryRecycler = findViewById(R.id.rv_category);
        this.cardRecycler = findViewById(R.id.rv_card);
        this.ivOperation = findViewById(R.id.iv_operation);
        this.tvOperation = findViewById(R.id.tv_operation);
        initRecyclers();

        findViewById(R.id.iv_close).setOnClickListener(this);
        ivOperation.setOnClickListener(this);
        tvOperation.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Close reports cancel to the callback and then dismisses the dialog.
            case R.id.iv_close: {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
            break;

            case R.id.iv_operation:
            case R.id.tv_operation: {
                // Both operation views share this path. Without a selected card, a toast is shown
                // and the dialog stays open.
                if (null == selectedCard) {
                    ToastDialog.showToast(getOwnerActivity(), ResourceUtils.getString(R.string.my_card_optional_card_must_select_first));
                    return;
                }
                if (callback != null) {
                    // The chosen card goes to the callback through onExtraWithArgs, and then the
                    // dialog closes.
                    callback.onExtraWithArgs(selectedCard);
                }
                dismiss();
            }
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_optional_card;
    }

    /**
     * 获取卡片适配器。
     *
     * @return 卡片适配器。
     */
    public OptionalCardAdapter getCardAdapter() {
        if (null == optionalCardAdapter) {
            optionalCardAdapter = new OptionalCardAdapter();
            // 设置单选
            OptionalCardAdapter adapter = optionalCardAdapter;
            // Single-select mode, so selecting a card replaces the earlier selection in the
            // adapter.
            adapter.getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE);
            // 设置选择监听
            adapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<OptionalCardInfo>() {
                @Override
                public void onSelectChanged(OptionalCardInfo item, boolean selected) {
                    // Only selections are handled. The selected card is stored and the text
                    // operation button is enabled.
                    if (!selected) {
                        return;
                    }
                    selectedCard = item;
                    tvOperation.setEnabled(true);
                }
            });
            adapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<OptionalCardInfo>() {
                @Override
                public void onItemClick(View clickedView, OptionalCardInfo data, int position) {
                    SoundManager.getInstance().playClick();
                    // When selection is off, a click only shows a hint on how to obtain selectable
                    // cards.
                    if (!selectable) {
                        ToastDialog.showToast(getOwnerActivity(), "通过日常任务和活动宝箱可获得自选卡");
                        return;
                    }
                    // Marks the clicked card selected, which the select listener above records,
                    // then redraws the whole list.
                    optionalCardAdapter.getSelectManager().setItemSelected(data, true);
                    optionalCardAdapter.notifyDataSetChanged();
                }
            });
        }
        return optionalCardAdapter;
    }

    /**
     * 获取分类适配器。
     *
     * @return 分类适配器
     */
    public CardCategoryAdapter getCategoryAdapter() {
        if (null == categoryAdapter) {
            categoryAdapter = new CardCategoryAdapter();
            CardCategoryAdapter adapter = categoryAdapter;
            adapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<CardCategoryModel>() {
                @Override
                public void onSelectChanged(CardCategoryModel item, boolean selected) {
                    // Deselect events are ignored. A newly selected category restarts paging at 1
                    // and loads its cards.
                    if (!selected) {
                        return;
                    }
                    // 加载卡片
                    selectedCategoryId = item.getCardTypeId();
                    page = 1;
                    loadCards(selectedCategoryId);
                }
            });
            adapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardCategoryModel>() {
                @Override
                public void onItemClick(View clickedView, CardCategoryModel data, int position) {
                    SoundManager.getInstance().playClick();
                    // Loading is left to the select listener above. This handler marks the item
                    // selected, redraws the list and scrolls to the clicked position.
                    categoryAdapter.getSelectManager().setItemSelected(data, true);
                    categoryAdapter.notifyDataSetChanged();
                    categoryRecycler.smoothScrollToPosition(position);
                }
            });
        }
        return categoryAdapter;
    }

    /**
     * 设置分类。
     *
     * @param models 分类数据
     */
    public void setCategories(List<CardCategoryModel> models) {
        // Only fills the category list; cards are loaded once a category is selected.
        getCategoryAdapter().getDataHolder().setDataList(models);
    }
}
