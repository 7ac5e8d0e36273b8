package cn.brivirix.verticalbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A one-line ticker: shows the adapter's items one at a time, each scrolling up out of sight as
 * the next comes in from below, round and round.
 */
public class VerticalBannerView extends FrameLayout {
    private static final long INTERVAL = 3000L; // 每条停留时间
    private static final long SCROLL_DURATION = 500L; // 滚动时间

    private BannerAdapter2<?> adapter;
    private View currentView;
    private View nextView;
    private int position;
    private boolean started;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
            postDelayed(this, INTERVAL);
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the first item at once. A new adapter replaces the old one and stops the scrolling
     * until start is called again.
     */
    public void setAdapter(BannerAdapter2<?> adapter) {
        removeCallbacks(scrollTask);
        started = false;
        removeAllViews();
        this.adapter = adapter;
        position = 0;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        currentView = adapter.createView(this);
        nextView = adapter.createView(this);
        nextView.setVisibility(INVISIBLE);
        addView(nextView);
        addView(currentView);
        bind(adapter, currentView, position);
    }

    /**
     * Scrolls only when there is more than one item.
     */
    public void start() {
        started = true;
        removeCallbacks(scrollTask);
        if (adapter != null && adapter.getCount() > 1) {
            postDelayed(scrollTask, INTERVAL);
        }
    }

    private void scrollToNext() {
        position = (position + 1) % adapter.getCount();
        bind(adapter, nextView, position);
        int height = getHeight();
        nextView.setTranslationY(height);
        nextView.setVisibility(VISIBLE);
        nextView.animate().translationY(0).setDuration(SCROLL_DURATION).start();
        currentView.animate().translationY(-height).setDuration(SCROLL_DURATION).start();
        View shown = nextView;
        nextView = currentView;
        currentView = shown;
    }

    private static <T> void bind(BannerAdapter2<T> adapter, View view, int index) {
        adapter.bindView(view, adapter.getItem(index));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
