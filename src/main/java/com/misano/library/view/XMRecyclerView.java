/*
 * RecyclerView that installs a vertical LinearLayoutManager from every constructor, so it can lay
 * out items without further setup. Three setters each replace the current manager with a new
 * linear, grid or staggered one. Their orientation arguments take the RecyclerView HORIZONTAL or
 * VERTICAL constants.
 */
package com.misano.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class XMRecyclerView extends RecyclerView {
    public XMRecyclerView(@NonNull Context context) {
        super(context);
        setDefaultLayoutManager();
    }

    public XMRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDefaultLayoutManager();
    }

    public XMRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaultLayoutManager();
    }

    private void setDefaultLayoutManager(){
        setLinearLayoutManager(VERTICAL);
    }

    /**
     * 设置网格布局
     * @param orientation 布局方向 HORIZONTAL或者VERTICAL
     * @param spanCount 列数
     */
    public  void setGridLayoutManager(int orientation, int spanCount){
        // A new GridLayoutManager starts vertical, so the requested orientation is applied right
        // after construction.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),spanCount);
        gridLayoutManager.setOrientation(orientation);
        setLayoutManager(gridLayoutManager);
    }

    /**
     * 设置线性布局
     * @param orientation 布局方向 HORIZONTAL或者VERTICAL
     */
    public void setLinearLayoutManager(int orientation){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(orientation);
        setLayoutManager(linearLayoutManager);
    }

    /**
     * 设置瀑布流
     * @param orientation 布局方向 HORIZONTAL或者VERTICAL
     * @param spanCount 列数
     */
    public void setStaggeredGridLayoutManager(int orientation,int spanCount){
        // StaggeredGridLayoutManager takes the span count before the orientation, the reverse of
        // this method's parameter order.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount,orientation);
        setLayoutManager(staggeredGridLayoutManager);
    }
}
