/*
 * Sizes an image view's height from its measured width and its drawable's shape, after the normal
 * measure has run.
 */
package com.misano.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose height follows its width by the aspect ratio of its drawable, unless the
 * layout fixes the height.
 */
public class XMAutoHeightImageView extends AppCompatImageView {
    public XMAutoHeightImageView(@NonNull Context context) {
        super(context);
    }

    public XMAutoHeightImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XMAutoHeightImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // Keeps the normal measure when the height is fixed or the drawable has no real size;
        // drawables with no intrinsic size, such as plain colours, report -1.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || drawable == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        // Multiplies before dividing so integer division loses little: width 300 with a 400x200
        // drawable gives 300*200/400 = 150.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
