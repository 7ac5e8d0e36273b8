/*
 * Draws a divider drawable under each RecyclerView item. getItemOffsets reserves space below every
 * item, equal to the drawable's intrinsic height, clamped at zero. onDrawOver then paints the
 * drawable in that gap, across the parent's width inside its padding.
 */
package cn.evrovel.pfdh.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** @Description : item分割线 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /** 第一个item不绘制分割线 */
    private boolean skipFirst;
    /** 分割线左边缩进 */
    private int leftInset;

    public ItemDivider(Context ctx, int resId) {
        // The drawable is loaded once and re-bounded for each child at each draw.
        divider = ctx.getResources().getDrawable(resId);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Reserves room below every item; the height used is the drawable's intrinsic height.
        outRect.set(0, 0, 0, Math.max(0, divider.getIntrinsicHeight()));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        // Horizontal extent stays inside the parent's left and right padding. leftInset moves only
        // the left edge.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Loops over the child views currently attached, so index 0 is the first laid-out child
        // and not always adapter position 0.
        for (int i = 0; i < childCount; i++) {
            // 跳过第一个
            if (skipFirst && i == 0) {
                continue;
            }
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts below the child's bottom margin, which puts the divider in the space reserved
            // by getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left + leftInset, top, right, bottom);
            divider.draw(c);
        }
    }

}
