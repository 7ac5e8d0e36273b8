/*
 * Clips an image view's content to a centred circle on every draw.
 */
package com.misano.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to the largest circle that fits it, for avatars.
 */
public class XMCircleImageView extends AppCompatImageView {
    private final Path clipPath = new Path();

    public XMCircleImageView(@NonNull Context context) {
        super(context);
    }

    public XMCircleImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XMCircleImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt each draw, so a resize moves the circle with it.
        clipPath.reset();
        // The radius is half the shorter side: a 100x60 view gets a circle at 50,30 with radius
        // 30.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Only onDraw's content is clipped; the background, drawn before onDraw, keeps the full
        // rectangle.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
