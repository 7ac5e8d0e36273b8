/*
 * Collects static helpers that end a load or refresh cycle on a MyRecyclerView and an optional
 * SwipeRefreshLayout. They differ in whether more loading stays allowed and whether the adapter is
 * notified.
 */
package cn.evrovel.pfdh.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

/**
 * RecyclerView的帮助类
 */
public class RecyclerViewHelper
{

    /**
     * 将刷新、加载和数据等相关信息云符合的刷新
     */
    public static <VH extends RecyclerView.ViewHolder> void finishLoadAndDisableLoadMore(MyRecyclerView recyclerView,
                                                             SwipeRefreshLayout swipeRefresh,
                                                             RecyclerView.Adapter<VH> adapter,
                                                             String loadMoreDisableHint) {
        recyclerView.setLoading(false);
        // Blocks further load-more until something re-enables it, for example
        // finishRefreshAndNotify.
        recyclerView.setCanLoadable(false);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * 将刷新、加载和数据等相关信息云符合的刷新
     */
    public static <VH extends RecyclerView.ViewHolder> void finishRefreshAndNotify(MyRecyclerView recyclerView,
                                                                                 SwipeRefreshLayout swipeRefresh,
                                                                                 RecyclerView.Adapter<VH> adapter) {
        recyclerView.setLoading(false);
        // Re-enables load-more, since a refresh starts paging over.
        recyclerView.setCanLoadable(true);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // The adapter must not be null here, unlike swipeRefresh.
        adapter.notifyDataSetChanged();
    }

    /**
     * 将刷新、加载和数据等相关信息云符合的刷新
     */
    public static <VH extends RecyclerView.ViewHolder> void finishLoading(MyRecyclerView recyclerView,
                                                                                 SwipeRefreshLayout swipeRefresh,
                                                                                 RecyclerView.Adapter<VH> adapter,
                                                                                 String loadableHint) {
        // Clears only the loading flags; whether more can load is left as it was.
        recyclerView.setLoading(false);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }


}
