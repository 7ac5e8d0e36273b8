/*
 * Image view that clips its drawing to a rounded rectangle covering the view. Corner radii are
 * read once from XML attributes in the constructor. onDraw builds a new path on every draw, clips
 * the canvas to it and then lets ImageView draw inside the clip. A single radius attribute, when
 * present, takes priority over the four per-corner attributes.
 */
package com.misano.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.evrovel.pfdh.R;
import com.misano.library.utils.display.DisplayUtils;

public class XMRoundedImageView extends AppCompatImageView {
    /**
     * Boxed so that null can mean the radius attribute was absent; that null selects the
     * per-corner path.
     */
    private Float radius;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomLeft;
    private float radiusBottomRight;

    public XMRoundedImageView(@NonNull Context context) {
        this(context, null);
    }

    public XMRoundedImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMRoundedImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Path path = createClipPath();

        if (path != null) {
            // The clip must be applied before super.onDraw so the image is drawn only inside the
            // rounded shape.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    private Path createClipPath() {
        if (radius != null) {
            return createUniformRadiusPath();
        } else {
            return createCornerRadiiPath();
        }
    }

    /**
     * 设置了 radius 时四个角使用同一半径，否则分别读取每个角的半径。
     */
    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XMRoundedImageView);
        // When radius is set, the four per-corner fields stay 0 and are not used.
        if (a.hasValue(R.styleable.XMRoundedImageView_radius)) {
            radius = a.getDimension(R.styleable.XMRoundedImageView_radius, 0);
        } else {
            radiusTopLeft = a.getDimension(R.styleable.XMRoundedImageView_radiusTopLeft, 0);
            radiusTopRight = a.getDimension(R.styleable.XMRoundedImageView_radiusTopRight, 0);
            radiusBottomLeft = a.getDimension(R.styleable.XMRoundedImageView_radiusBottomLeft, 0);
            radiusBottomRight = a.getDimension(R.styleable.XMRoundedImageView_radiusBottomRight, 0);
        }
        // A TypedArray must be recycled once its values have been read.
        a.recycle();
    }

    private Path createUniformRadiusPath() {
        Path path = new Path();
        RectF rectF = new RectF(0, 0, DisplayUtils.getViewWidth(this), DisplayUtils.getViewHeight(this));
        // Unboxing is safe here because createClipPath only calls this when radius is non-null.
        float r = this.radius;
        path.addRoundRect(rectF, r, r, Path.Direction.CW);
        return path;
    }

    private Path createCornerRadiiPath() {
        // Path.addRoundRect expects x and y radius pairs clockwise from the top-left: top-left,
        // top-right, bottom-right, then bottom-left.
        float[] cornerRadii = new float[8];
        cornerRadii[0] = this.radiusTopLeft;
        cornerRadii[1] = this.radiusTopLeft;
        cornerRadii[2] = this.radiusTopRight;
        cornerRadii[3] = this.radiusTopRight;
        cornerRadii[4] = this.radiusBottomRight;
        cornerRadii[5] = this.radiusBottomRight;
        cornerRadii[6] = this.radiusBottomLeft;
        cornerRadii[7] = this.radiusBottomLeft;
        Path path = new Path();
        RectF rectF = new RectF(0, 0, DisplayUtils.getViewWidth(this), DisplayUtils.getViewHeight(this));
        path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        return path;
    }
}
