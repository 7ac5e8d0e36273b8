/*
 * Shows the user's card collection: four optional-card tiers at the top, a category list, and a
 * paged card grid that runs on the inherited paging state (page, pageSize, items). When a category
 * becomes selected, page is reset to 1 and that category's cards are loaded. Pull-to-refresh
 * reloads page 1 of the current category, and load-more requests with the current page. Selecting
 * an owned card reveals the operation controls, which open a preview of that card, and every list
 * data change hides them again. Optional-card counts and ownership are fetched separately and
 * written into the tier views, and onClick reads that selected state back when a tier is used.
 */
package cn.evrovel.pfdh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.CardCategoryModel;
import cn.evrovel.pfdh.data.model.CardInfoModel;
import cn.evrovel.pfdh.data.model.MineOptionalCardInfoVo;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.data.model.WishPoolCardInfoVo;
import cn.evrovel.pfdh.dialog.CardPreviewDialog;
import cn.evrovel.pfdh.ui.activity.base.AutoRefreshActivity;
import cn.evrovel.pfdh.ui.adapter.CardCategoryAdapter;
import cn.evrovel.pfdh.ui.adapter.CardListAdapter;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;
import cn.evrovel.pfdh.util.CardUseHelper;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.SoundManager;
import cn.evrovel.pfdh.util.wishball.WishPoolApi;

import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoHeightImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic parameters tie the inherited paging machinery to CardInfoModel rows. page, pageSize,
 * items, adapter, refreshLayout, recyclerView, setData and showError used below all come from
 * AutoRefreshActivity.
 */
public class MyCardActivity extends AutoRefreshActivity<BaseRecyclerViewHolder<CardInfoModel>,CardInfoModel> {

    private CardCategoryAdapter categoryAdapter;
    private CardListAdapter cardAdapter;
    /**
     * Card type id of the currently selected category. It stays null until a category is selected,
     * and it is passed as-is to every card load, including refresh and load-more.
     */
    private String selectedCategoryId;
    /**
     * Last owned card chosen in the grid. It is read when the operation controls are tapped, to
     * fetch that card's preview.
     */
    private CardInfoModel selectedCard;
    /**
     * View references looked up once from the inflated layout. This must be assigned before
     * initViews runs, because initViews and bindAdapters use it.
     */
    private CardViews binding;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent and its root becomes the content view. binding
        // is built before setContentView and initViews so both can use it.
        binding = new CardViews(getLayoutInflater().inflate(R.layout.activity_my_card, null));
        setContentView(binding.rootView);
        initViews();
        initOptionalCardCount();
    }

    /**
     * Creates the category adapter lazily, once. bindAdapters and loadCategories both go through
     * this method, so they share one instance and its listeners.
     */
    private CardCategoryAdapter getCardCategoryAdapter() {
        if (categoryAdapter == null) {
            categoryAdapter = new CardCategoryAdapter();
            categoryAdapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<CardCategoryModel>() {
                @Override
                public void onSelectChanged(CardCategoryModel item, boolean isSelected) {
                    // Deselection events are ignored. Only a newly selected category triggers a
                    // load, from page 1 with refresh true, so the grid starts over for that
                    // category.
                    if (!isSelected)
                        return;
                    selectedCategoryId = item.getCardTypeId();
                    page = 1;
                    loadCards(selectedCategoryId, true);
                }
            });
            categoryAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardCategoryModel>() {
                @Override
                public void onItemClick(View view, CardCategoryModel item, int position) {
                    SoundManager.getInstance().playClick();
                    // The click only marks the item selected. Loading is left to the select
                    // listener above, so every path that selects a category loads the same way.
                    categoryAdapter.getSelectManager().setItemSelected(item,true);
                    categoryAdapter.notifyDataSetChanged();
                    binding.categoryRecyclerView.smoothScrollToPosition(position);
                }
            });
        }
        return categoryAdapter;
    }

    /**
     * Creates the card grid adapter lazily, in single-select mode, so at most one card is selected
     * at a time.
     */
    private CardListAdapter getCardListAdapter() {
        if (cardAdapter == null) {
            cardAdapter = new CardListAdapter(1);
            cardAdapter.getSelectManager().setSelectMode(SelectManager.SelectMode.SINGLE);
            cardAdapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<CardInfoModel>() {
                @Override
                public void onSelectChanged(CardInfoModel item, boolean isSelected) {
                    // Only a selection sets selectedCard and shows the operation image and text.
                    // notifyDataChanged hides them again when the list data is replaced.
                    if (!isSelected)
                        return;
                    selectedCard = item;
                    binding.operationImage.setVisibility(View.VISIBLE);
                    binding.operationText.setVisibility(View.VISIBLE);
                }
            });
            cardAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<CardInfoModel>() {
                @Override
                public void onItemClick(View view, CardInfoModel item, int position) {
                    SoundManager.getInstance().playClick();
                    // Cards the user does not hold cannot be selected. As a result, the operation
                    // controls only ever act on an owned card.
                    if (!item.hasCard())
                        return;
                    cardAdapter.getSelectManager().setItemSelected(item, true);
                    cardAdapter.notifyDataSetChanged();
                }
            });
        }
        return cardAdapter;
    }

    /**
     * Wires both lists and the two paging triggers. refreshLayout and recyclerView must already be
     * assigned, which initViews does just before calling this.
     */
    private void bindAdapters() {
        binding.categoryRecyclerView.setAdapter(getCardCategoryAdapter());
        recyclerView.setAdapter(getCardListAdapter());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging at page 1 for the current category and passes
                // refresh true.
                page = 1;
                loadCards(selectedCategoryId, true);
            }
        });
        recyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the current page value with refresh false. page is not changed
                // here.
                loadCards(selectedCategoryId, false);
            }
        });
    }

    private void initViews() {
        ViewUtils.initStatusBar(activity);
        ViewUtils.addStatusBarPadding(binding.titleNavigationBar);
        // These inherited fields are assigned here because bindAdapters dereferences both of them.
        // If this ran after bindAdapters, that call would hit null references.
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.rv_card);

        bindAdapters();

        binding.titleNavigationBar.setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                onBackPressed();
            }
        });

        // Each tier's image and its use text register the same click handler. onClick maps both
        // ids of a tier to one action.
        binding.superCardImage.setOnClickListener(this);
        binding.superUseText.setOnClickListener(this);
        binding.rareCardImage.setOnClickListener(this);
        binding.rareUseText.setOnClickListener(this);
        binding.preciousCardImage.setOnClickListener(this);
        binding.preciousUseText.setOnClickListener(this);
        binding.normalCardImage.setOnClickListener(this);
        binding.normalUseText.setOnClickListener(this);

        binding.operationImage.setOnClickListener(this);
        binding.operationText.setOnClickListener(this);
    }

    private void initOptionalCardCount() {
        // Every tier starts with the count string formatted with 0, so each tier shows a value
        // before loadOptionalCardInfo answers. If that request fails or returns null, the
        // placeholder stays.
        String defaultCardCount = ResourceUtils.getString(R.string.my_card_optional_card_num, 0);
        binding.superCountText.setText(defaultCardCount);
        binding.rareCountText.setText(defaultCardCount);
        binding.preciousCountText.setText(defaultCardCount);
        binding.normalCountText.setText(defaultCardCount);

        // Set before any card request, because loadCards sends pageSize with every call.
        pageSize = 25;
        loadOptionalCardInfo();
        loadCategories();
    }

    /**
     * 使用自选卡
     *
     * @param cardType     卡片类型
     * @param hasOptionalCard 是否拥有该类自选卡
     */
    private void useOptionalCard(int cardType, boolean hasOptionalCard) {
        // The helper receives the tier code and ownership flag and reports back through the
        // callback. On success, reload refreshes both the tier counts and page 1 of the current
        // category. Errors leave the screen unchanged.
        CardUseHelper.showCardUseDialog(activity, cardType, hasOptionalCard, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                reload();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    private void showWishPoolDialog() {
        // Nothing happens until an owned card has been selected in the grid.
        if (selectedCard == null) {
            return;
        }
        WishPoolApi.getCardInfo(activity, selectedCard.getCardId(), new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                if (data == null) {
                    return;
                }
                WishPoolCardInfoVo cardInfoVo = ((AppResponseDto<WishPoolCardInfoVo>) data).data;
                // The card id is copied from selectedCard onto the returned info before that info
                // is bound to the preview dialog.
                cardInfoVo.setCardId(selectedCard.getCardId());
                CardPreviewDialog cardPreviewDialog = new CardPreviewDialog(activity);
                cardPreviewDialog.bindCard(cardInfoVo);
                cardPreviewDialog.show();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {

            }
        });
    }

    /**
     * Starts two requests, one for the optional-card info and one for page 1 of the current
     * category's cards. Neither request waits for the other.
     */
    private void reload() {
        loadOptionalCardInfo();
        page = 1;
        loadCards(selectedCategoryId, true);
    }

    /**
     * Fetches one page of cards for cardTypeId using the inherited page and pageSize, then hands
     * the rows to setData along with the refresh flag. The flag tells a first-page load apart from
     * load-more.
     */
    private void loadCards(String cardTypeId, final boolean refresh) {
        WishPoolApi.getCardListByType(context, cardTypeId,
                page, pageSize, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object data) {
                        // A null response body is dropped and setData is not called.
                        if (data == null) {
                            return;
                        }
                        PageResponseModel<CardInfoModel> list = ((AppResponseDto<PageResponseModel<CardInfoModel>>) data).data;
                        // A null page model becomes an empty list. That way, a category with no
                        // cards still reaches setData instead of being skipped.
                        if (list == null) {
                            setData(refresh, new ArrayList<CardInfoModel>());
                        } else {
                            setData(refresh, list.getList());
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseBean bean) {
                        showError(bean);
                    }
                });
    }

    /**
     * Fetches how many optional cards of each tier the user holds and redraws the four tiers. A
     * null body or an error leaves the current display, including the zero placeholders.
     */
    private void loadOptionalCardInfo() {
        WishPoolApi.getMineCardInfo(activity, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                if (data == null) {
                    return;
                }
                MineOptionalCardInfoVo mineOptionalCardInfoVo = ((AppResponseDto<MineOptionalCardInfoVo>) data).data;

                // Each tier's selected state doubles as its "holds this optional card" flag.
                // onClick reads the image's isSelected and passes it to useOptionalCard as
                // hasOptionalCard, so the image and its text must stay in step.
                binding.superCardImage.setSelected(mineOptionalCardInfoVo.hasSuperOptionalCard());
                binding.superUseText.setSelected(mineOptionalCardInfoVo.hasSuperOptionalCard());
                binding.rareCardImage.setSelected(mineOptionalCardInfoVo.hasRareOptionalCard());
                binding.rareUseText.setSelected(mineOptionalCardInfoVo.hasRareOptionalCard());
                binding.preciousCardImage.setSelected(mineOptionalCardInfoVo.hasPreciousOptionalCard());
                binding.preciousUseText.setSelected(mineOptionalCardInfoVo.hasPreciousOptionalCard());
                binding.normalCardImage.setSelected(mineOptionalCardInfoVo.hasNormalOptionalCard());
                binding.normalUseText.setSelected(mineOptionalCardInfoVo.hasNormalOptionalCard());

                // Each count uses the same format string as the zero placeholder. For example, a
                // rare count of 3 replaces the string formatted with 0 by the one formatted with
                // 3.
                binding.superCountText.setText(ResourceUtils.getString(R.string.my_card_optional_card_num, mineOptionalCardInfoVo.getSuperCardNum()));
                binding.rareCountText.setText(ResourceUtils.getString(R.string.my_card_optional_card_num, mineOptionalCardInfoVo.getRareCardNum()));
                binding.preciousCountText.setText(ResourceUtils.getString(R.string.my_card_optional_card_num, mineOptionalCardInfoVo.getPreciousCardNum()));
                binding.normalCountText.setText(ResourceUtils.getString(R.string.my_card_optional_card_num, mineOptionalCardInfoVo.getNormalCardNum()));

                // A tier that is held gets the use label and its first image resource. A tier that
                // is not held gets the other label and an alternate image resource.
                if (mineOptionalCardInfoVo.hasSuperOptionalCard()) {
                    binding.superUseText.setText(getString(R.string.my_card_optional_card_use));
                    binding.superCardImage.setImageResource(R.mipmap.kabao_zixuan_chaofan);
                } else {
                    binding.superUseText.setText(getString(R.string.my_card_optional_card_no));
                    binding.superCardImage.setImageResource(R.mipmap.kabao_zixuan_chaofan_h);
                }
                if (mineOptionalCardInfoVo.hasRareOptionalCard()) {
                    binding.rareUseText.setText(getString(R.string.my_card_optional_card_use));
                    binding.rareCardImage.setImageResource(R.mipmap.kabao_zixuan_xiyou);
                } else {
                    binding.rareUseText.setText(getString(R.string.my_card_optional_card_no));
                    binding.rareCardImage.setImageResource(R.mipmap.kabao_zixuan_xiyou_h);
                }
                if (mineOptionalCardInfoVo.hasPreciousOptionalCard()) {
                    binding.preciousUseText.setText(getString(R.string.my_card_optional_card_use));
                    binding.preciousCardImage.setImageResource(R.mipmap.kabao_zixuan_zhengui);
                } else {
                    binding.preciousUseText.setText(getString(R.string.my_card_optional_card_no));
                    binding.preciousCardImage.setImageResource(R.mipmap.kabao_zixuan_zhengui_hui);
                }
                if (mineOptionalCardInfoVo.hasNormalOptionalCard()) {
                    binding.normalUseText.setText(getString(R.string.my_card_optional_card_use));
                    binding.normalCardImage.setImageResource(R.mipmap.kabao_zixuan_putong);
                } else {
                    binding.normalUseText.setText(getString(R.string.my_card_optional_card_no));
                    binding.normalCardImage.setImageResource(R.mipmap.kabao_zixuan_putong_h);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
            }
        });
    }

    /**
     * Launches this screen from the given Context without any extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCardActivity.class));
    }

    /**
     * Categories come from the in-memory global cache, not from a request. No card load happens
     * here; cards load once a category becomes selected.
     */
    private void loadCategories() {
        List<CardCategoryModel> categories = GlobalInfoCache.getInstance().getCardCategories();
        getCardCategoryAdapter().getDataHolder().setDataList(categories);
    }

    /**
     * Pushes the inherited items list into the card adapter and hides the operation controls. The
     * inherited adapter field is filled with the same instance when it is empty.
     */
    @Override
    protected void notifyDataChanged() {
        getCardListAdapter().getDataHolder().setDataList(items);
        binding.operationImage.setVisibility(View.INVISIBLE);
        binding.operationText.setVisibility(View.INVISIBLE);

        if (adapter == null) {
            adapter = getCardListAdapter();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Base handling runs first, then the switch routes by view id.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_operation:
            case R.id.tv_operation:
                showWishPoolDialog();
                break;
            // Each tier maps to a fixed type code: super 4, rare 3, precious 2, normal 1. The
            // ownership flag is read from the tier's image. For example, tapping the rare text
            // while rare is held calls useOptionalCard(3, true).
            case R.id.iv_super_card:
            case R.id.iv_super_use:
                useOptionalCard(4, binding.superCardImage.isSelected());
                break;
            case R.id.iv_rare_card:
            case R.id.iv_rare_use:
                useOptionalCard(3, binding.rareCardImage.isSelected());
                break;
            case R.id.iv_precious_card:
            case R.id.iv_precius_use:
                useOptionalCard(2, binding.preciousCardImage.isSelected());
                break;
            case R.id.iv_normal_card:
            case R.id.iv_normal_use:
                useOptionalCard(1, binding.normalCardImage.isSelected());
                break;
        }
    }

    /**
     * Holds the layout's views, each found once by id from the inflated root, so later code does
     * not repeat the lookups.
     */
    private static final class CardViews {

        public View rootView;
        public ImageView normalCardImage;
        public TextView normalCountText;
        public TextView normalUseText;
        public ImageView preciousCardImage;
        public TextView preciousCountText;
        public TextView preciousUseText;
        public ImageView rareCardImage;
        public TextView rareCountText;
        public TextView rareUseText;
        public ImageView superCardImage;
        public TextView superCountText;
        public TextView superUseText;
        public RecyclerView categoryRecyclerView;
        public XMAutoHeightImageView operationImage;
        public TextView operationText;
        public TitleNavigationbar titleNavigationBar;

        public CardViews(View root) {
            rootView = root;
            Guideline guideline = root.findViewById(R.id.guide_card_top);
            normalCardImage = root.findViewById(R.id.iv_normal_card);
            normalCountText = root.findViewById(R.id.tv_normal_count);
            normalUseText = root.findViewById(R.id.iv_normal_use);
            preciousCardImage = root.findViewById(R.id.iv_precious_card);
            preciousCountText = root.findViewById(R.id.tv_precious_count);
            preciousUseText = root.findViewById(R.id.iv_precius_use);
            rareCardImage = root.findViewById(R.id.iv_rare_card);
            rareCountText = root.findViewById(R.id.tv_rare_count);
            rareUseText = root.findViewById(R.id.iv_rare_use);
            superCardImage = root.findViewById(R.id.iv_super_card);
            superCountText = root.findViewById(R.id.tv_super_count);
            superUseText = root.findViewById(R.id.iv_super_use);
            ConstraintLayout optionalCard = root.findViewById(R.id.layout_optional_card);
            Space space = root.findViewById(R.id.space_target);
            categoryRecyclerView = root.findViewById(R.id.rv_category);
            MyRecyclerView cardRecyclerView = root.findViewById(R.id.rv_card);
            SwipeRefreshLayout swipeRefreshLayout = root.findViewById(R.id.swipe_refresh);
            ConstraintLayout layoutCard = root.findViewById(R.id.layout_card);
            operationImage = root.findViewById(R.id.iv_operation);
            operationText = root.findViewById(R.id.tv_operation);
            titleNavigationBar = root.findViewById(R.id.view_title);
        }
    }
}
