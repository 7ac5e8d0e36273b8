/*
 * Image view that draws its drawable center-cropped into a regular hexagon with a vertex at the
 * top. onMeasure squares the view to its smaller side and stores that side in viewSize, which
 * sizes both the shader matrix and the hexagon path. Each onDraw converts the current drawable to
 * a bitmap, builds a clamped BitmapShader, installs it on the paint and fills the path.
 * ImageView's own drawing is not called, so scaleType and padding have no effect. The Paint and
 * Matrix are static and shared by all instances, and each draw reinstalls its own shader before
 * painting.
 */
package com.misano.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class XMHexagonImageView extends AppCompatImageView {
    private Bitmap bitmap;
    private BitmapShader shader;
    private int viewSize = 0;
    private int bitmapHeight;
    private int bitmapWidth;
    private Path hexagonPath = null;

    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Shared by every instance; updateShaderMatrix resets it before each use.
     */
    private static final Matrix shaderMatrix = new Matrix();
    private static final Paint paint = new Paint();

    public XMHexagonImageView(Context context) {
        super(context);
        initView();
    }

    public XMHexagonImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public XMHexagonImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, so no new bitmap is allocated here.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap result;
            if (drawable instanceof ColorDrawable) {
                // A color needs only one pixel; the shader matrix scales it up to fill the square.
                result = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                // Drawables that report no intrinsic size (0 or negative) are rendered at the
                // view's square size instead.
                result = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : viewSize, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : viewSize, bitmapConfig);
            }
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, result.getWidth(), result.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (OutOfMemoryError outOfMemoryError) {
            // Running out of memory yields null, which makes onDraw skip painting for this frame.
            return null;
        }
    }

    private void initView() {
        // A clickable view takes touch events and shows pressed state even without a click
        // listener.
        setClickable(true);
    }

    private void setupShader() {
        if (this.bitmap != null) {
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setAntiAlias(true);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            // The matrix reads bitmapWidth and bitmapHeight assigned just above, so this call must
            // come after them.
            updateShaderMatrix();
            paint.setShader(this.shader);
        }
    }

    /**
     * 按 centerCrop 的方式把图片缩放并居中到视图中。
     */
    private void updateShaderMatrix() {
        float scale;
        shaderMatrix.set(null);
        if (this.bitmapWidth != this.bitmapHeight) {
            scale = Math.max(((float) this.viewSize) / this.bitmapWidth, ((float) this.viewSize) / this.bitmapHeight);
        } else {
            scale = ((float) this.viewSize) / ((float) this.bitmapWidth);
        }
        shaderMatrix.setScale(scale, scale);
        // Example: viewSize 200 and a 400×100 bitmap give scale max(0.5, 2) = 2, a scaled size of
        // 800×200, and a shift of (200 − 800) / 2 = −300 in x and 0 in y, so the middle of the
        // image fills the square.
        shaderMatrix.postTranslate((((float) this.viewSize) - (((float) this.bitmapWidth) * scale)) / 2.0f, (((float) this.viewSize) - (((float) this.bitmapHeight) * scale)) / 2.0f);
        this.shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 生成内接于视图正方形、顶点朝上的正六边形路径。
     */
    public Path getHexagonPath() {
        if (this.hexagonPath == null) {
            this.hexagonPath = new Path();
        }
        // The radius is half the side; integer division drops the half pixel on odd sizes.
        float halfSize = (float) (this.viewSize / 2);
        // The side vertices sit √3/2 of the radius from the center horizontally; for viewSize 200
        // this puts them at x ≈ 13.4 and ≈ 186.6, at y 50 and 150.
        float leftX = (float) (this.viewSize / 4.0f * (2.0d - Math.sqrt(3.0d)));
        float upperY = halfSize / 2.0f;
        float rightX = ((float) this.viewSize) - leftX;
        float lowerY = (float) (this.viewSize * 3 / 4);
        // The path object is reused but rebuilt on every call, so a changed viewSize is picked up.
        this.hexagonPath.reset();
        this.hexagonPath.moveTo(halfSize, 0.0f);
        this.hexagonPath.lineTo(rightX, upperY);
        this.hexagonPath.lineTo(rightX, lowerY);
        this.hexagonPath.lineTo(halfSize, (float) this.viewSize);
        this.hexagonPath.lineTo(leftX, lowerY);
        this.hexagonPath.lineTo(leftX, upperY);
        this.hexagonPath.lineTo(halfSize, 0.0f);
        return this.hexagonPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Zero-area views skip drawing, and so does a view with no drawable.
        if (drawable != null && getWidth() * getHeight() != 0) {
            // The drawable is converted again on every draw, so a changed image shows on the next
            // frame.
            this.bitmap = toBitmap(drawable);
            if (this.bitmap != null) {
                setupShader();
                canvas.drawPath(getHexagonPath(), paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures as a square of the smaller side; viewSize must be set here before onDraw can
        // size the shader and path.
        int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        this.viewSize = min;
        setMeasuredDimension(min, min);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Requests a redraw so that onDraw rebuilds the bitmap and shader from the new image.
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        invalidate();
    }
}
