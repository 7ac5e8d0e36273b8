package cn.lanlelin.quicklibrary.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView that asks for the next page when the user scrolls to its end. It asks once until
 * {@link #setLoading(boolean)} false ends that load, never while load-more is off
 * ({@link #setCanLoadable(boolean)}), and never while its pull-to-refresh layout is refreshing.
 */
public class MyRecyclerView extends RecyclerView {

    public interface OnLoadingListener {
        void onLoadMore();
    }

    private OnLoadingListener onLoadingListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean loading;
    private boolean canLoadable = true;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.onLoadingListener = listener;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        this.swipeRefreshLayout = layout;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setCanLoadable(boolean canLoadable) {
        this.canLoadable = canLoadable;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        boolean atEnd = (dy > 0 && !canScrollVertically(1)) || (dx > 0 && !canScrollHorizontally(1));
        if (atEnd && canLoadable && !loading && onLoadingListener != null
                && (swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing())) {
            loading = true;
            onLoadingListener.onLoadMore();
        }
    }
}
