/*
 * Lists the goods the user follows in a grid, with pull-to-refresh, load-more and an empty
 * placeholder that spans the full row. Pages come from TycoonApi.getFocusList and pass through the
 * base class's setData, and notifyDataChanged hands the base items to the adapter's data holder.
 * The activity registers on EventBus in onCreate and unregisters in onDestroy. While registered,
 * it removes a row whenever an unfollow event names a listed goods id. Item clicks play a click
 * sound, then open the mall, run the goods action or toggle the follow state, depending on the
 * model and the tapped view.
 */
package cn.evrovel.pfdh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.MallApi;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.event.BaseEvent;
import cn.evrovel.pfdh.data.event.RefreshMallEvent;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.evrovel.pfdh.data.model.PageResponseModel;
import cn.evrovel.pfdh.ui.activity.base.AutoRefreshActivity;
import cn.evrovel.pfdh.ui.adapter.GoodsListAdapter;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;
import cn.evrovel.pfdh.util.SoundManager;

import com.misano.library.adapter.callback.OnItemClickListener;
import com.misano.library.adapter.viewholder.EmptyViewHolder;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteActivity extends AutoRefreshActivity<BaseRecyclerViewHolder<GoodsInfoModel>, GoodsInfoModel> {

    /**
     * Holds the views found under the inflated root; it is set in onCreate before initViews reads
     * it.
     */
    private ViewHolder views;
    private GoodsListAdapter goodsAdapter;

    /**
     * Creates the adapter on the first call and returns the same one afterwards, so initViews,
     * notifyDataChanged and the event handler all work on one data holder.
     */
    private GoodsListAdapter getAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsListAdapter() {
                @Override
                public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                    super.onAttachedToRecyclerView(recyclerView);
                    // When the adapter attaches, it installs the empty placeholder and makes each
                    // position's span depend on whether there is data.
                    setEmptyViewHolder(new EmptyViewHolder<>(recyclerView, R.layout.view_favorite_empty));
                    // 设置空视图的占位大小
                    if (recyclerView.getLayoutManager() != null) {
                        // The cast requires the list's layout manager to be a GridLayoutManager.
                        // With no goods every position spans the full row, so the placeholder
                        // fills the width; otherwise each item takes one column. For example, with
                        // a span count of 2, an empty list gives span 2 and one item gives span 1.
                        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return getAdapter().getDataHolder().size() == 0 ? layoutManager.getSpanCount() : 1;
                            }
                        });
                    }
                }
            };
            goodsAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<GoodsInfoModel>() {
                @Override
                public void onItemClick(View view, GoodsInfoModel model, int position) {
                    SoundManager.getInstance().playClick();
                    // A null model opens the mall. Otherwise the action depends on which child
                    // view was tapped, and taps on any other view do nothing after the sound.
                    if (model == null) {
                        MainActivity.startMall(activity);
                    } else if (view.getId() == R.id.iv_goods_operation) {
                        MallApi.handleGoodsAction(activity, model);
                    } else if (view.getId() == R.id.tv_favourite) {
                        // 收藏
                        MallApi.toggleFavourite(activity, model);
                    }
                }
            });
        }
        return goodsAdapter;
    }

    private void loadFirstPage() {
        // Resets the base page counter before requesting page 1.
        page = 1;
        requestGoods(1);
    }

    private void initViews() {
        ViewUtils.addStatusBarPadding(views.titleBar);
        views.titleBar.setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }
        });

        refreshLayout = views.refreshLayout;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestGoods(page);
            }
        });

        // The same adapter instance is set on the list and stored in the base class's adapter
        // field, and the list itself is copied into the base recyclerView field.
        views.recyclerView.setAdapter(getAdapter());
        adapter = getAdapter();
        recyclerView = views.recyclerView;
        recyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                requestGoods(page);
            }
        });
    }

    /**
     * The parameter shadows the base field page, and the refresh flag comes from it: page 1
     * replaces the list, while page 3, say, is passed with refresh false. A null response returns
     * without calling setData or showError.
     */
    private void requestGoods(final int page) {
        TycoonApi.getFocusList(activity, page, pageSize, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // 数据异常
                if (response == null) return;
                // 加载成功
                PageResponseModel model = (PageResponseModel) ((AppResponseDto) response).data;
                List list = model.getList();
                final boolean refresh = page == 1;
                setData(refresh, list);
            }

            @Override
            public void onErrorResponse(ResponseBean response) {
                showError(response);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void notifyDataChanged() {
        // Passes the base class's current items to the adapter's data holder.
        getAdapter().getDataHolder().setDataList(items);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent so the ViewHolder can find the views before the root becomes
        // the content view.
        View rootView = getLayoutInflater().inflate(R.layout.activity_favorite, null);
        views = new ViewHolder(rootView);
        setContentView(views.rootView);
        // Registered here and unregistered in onDestroy, so the subscriber below receives events
        // only for this activity's lifetime.
        EventBus.getDefault().register(this);

        ViewUtils.initStatusBar(activity);
        ViewUtils.setStatusBarMode(true, activity);
        initViews();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Detaches the adapter from the list before the base teardown runs.
        views.recyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent ev) {
        // Only an unfollow (UPDATE_FAVORITE_STATE, whose data is the goods id) removes a row; the
        // other mall events leave the followed goods listed.
        if (ev instanceof RefreshMallEvent && "UPDATE_FAVORITE_STATE".equals(ev.getType())) {
            // Looks for the first row whose id matches, compared with TextUtils.equals, so a null
            // id matches only a null model id. If no row matches, the method returns with the list
            // unchanged.
            String goodsId = (String) ev.getData();
            int index = -1;
            List<GoodsInfoModel> list = getAdapter().getDataHolder().getDataList();
            for (int i = 0; i < list.size(); i++) {
                GoodsInfoModel model = list.get(i);
                if (TextUtils.equals(goodsId, model.getId())) {
                    index = i;
                    break;
                }
            }
            if (index == -1)
                return;
            getAdapter().notifyItemRemoved(index);
            getAdapter().getDataHolder().removeAt(index);
        }
    }

    /**
     * Caches the views of activity_favorite found under the inflated root; each field is set once
     * in the constructor.
     */
    private static final class ViewHolder {
        public View rootView;
        public TitleNavigationbar titleBar;
        public MyRecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            titleBar = rootView.findViewById(R.id.view_title);
            recyclerView = rootView.findViewById(R.id.rv_content);
            refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        }
    }


}
