package com.misano.library.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.misano.library.utils.display.DisplayUtils;

/**
 * A TextView whose text has a dark outline, drawn under the text in its own colour.
 */
public class XMStrokeTextView extends AppCompatTextView {
    private static final int STROKE_COLOR = 0xFF4A2500;
    private final int strokeWidth = DisplayUtils.dp2px(2);
    private boolean drawingStroke;

    public XMStrokeTextView(@NonNull Context context) {
        super(context);
    }

    public XMStrokeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XMStrokeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline pass swaps the text colour for a moment; the swap must not ask for a redraw.
        ColorStateList textColors = getTextColors();
        Paint paint = getPaint();
        drawingStroke = true;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        setTextColor(STROKE_COLOR);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(textColors);
        drawingStroke = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
