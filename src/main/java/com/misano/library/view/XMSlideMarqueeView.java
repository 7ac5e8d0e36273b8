/*
 * Endless auto-scrolling list: setAdapter wraps the caller's adapter in LoopAdapter, which claims
 * Integer.MAX_VALUE rows and maps each back onto the real items, and scrollStep reposts itself
 * every frame to scroll on while marqueeRunning is set. startMarquee and stopMarquee are the only
 * switches, and stopMarquee also drops a step that is already queued.
 */
package com.misano.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its adapter's items over and over without end and, while its marquee
 * runs, scrolls on by the scroll distance every frame (16 ms). Position p shows item p % size.
 */
public class XMSlideMarqueeView extends RecyclerView {
    /**
     * At 16 ms a step, the default distance of 10 px scrolls about 625 px a second.
     */
    private static final long FRAME_MS = 16;
    private int scrollDistance = 10;
    private boolean marqueeRunning;
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Ends the chain when stopMarquee ran after this step was queued, and reposts nothing.
            if (!marqueeRunning) {
                return;
            }
            LayoutManager layoutManager = getLayoutManager();
            // Scrolls along the layout manager's axis; a negative distance scrolls backward.
            if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                scrollBy(scrollDistance, 0);
            } else {
                scrollBy(0, scrollDistance);
            }
            postDelayed(this, FRAME_MS);
        }
    };

    public XMSlideMarqueeView(@NonNull Context context) {
        this(context, null);
    }

    public XMSlideMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMSlideMarqueeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // RecyclerView's constructor sets a layout manager named in the layout attributes; only
        // without one is a vertical LinearLayoutManager added.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // getAdapter then returns the LoopAdapter, not the adapter passed in, and holders report
        // loop positions rather than the inner item's index.
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
    }

    public void setScrollDistance(int scrollDistance) {
        this.scrollDistance = scrollDistance;
    }

    public void startMarquee() {
        // The guard keeps a second start from queuing a second chain, which would double the
        // speed.
        if (!marqueeRunning) {
            marqueeRunning = true;
            postDelayed(scrollStep, FRAME_MS);
        }
    }

    public void stopMarquee() {
        marqueeRunning = false;
        removeCallbacks(scrollStep);
    }

    public boolean isMarqueeRunning() {
        return marqueeRunning;
    }

    /**
     * Repeats the wrapped adapter's items endlessly and redraws when they change.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class LoopAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        LoopAdapter(Adapter inner) {
            this.inner = inner;
            // Any change redraws everything, since one inner position appears at endless loop
            // positions and no range maps across.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty inner adapter gives no rows, so no row reaches the modulo below with a zero
            // size.
            return inner.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position % inner.getItemCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Binds the inner item at the position modulo its size: with 3 items, row 7 shows item
            // 1.
            inner.onBindViewHolder(holder, position % inner.getItemCount());
        }
    }
}
