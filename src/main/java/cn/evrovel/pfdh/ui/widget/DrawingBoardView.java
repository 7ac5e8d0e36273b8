/*
 * Lets the user draw with a finger and reports when the user has stopped drawing. All strokes go
 * into one Path, and onDraw paints that whole Path each frame with one 15dp round-capped stroke of
 * a fixed color. A touch down starts a new subpath and cancels any pending timeout. Moves add
 * smoothed curve segments. Lifting the finger posts onTimeout one second later on the main
 * handler, so the callback fires only after a full second with no new touch. The path and
 * cacheCanvas fields are created in refreshView, so it must run before the first touch or draw.
 * Nothing shown here clears the Path, so strokes keep adding up.
 */
package cn.evrovel.pfdh.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.R;

import com.misano.library.utils.display.DisplayUtils;

/**
 * 画板
 */
public class DrawingBoardView extends BaseAppView {

    private Canvas cacheCanvas;
    private Path path;
    private Paint paint;
    private float lastX;
    private float lastY;
    private DrawingBoardCallback callback;
    /**
     * Kept as one instance because removeCallbacks matches by object identity. A fresh Runnable on
     * each touch down could not cancel the one posted at the previous touch up.
     */
    private Runnable callbackRunnable;
    private static final int PAINT_COLOR = Color.parseColor("#FFFFC6");

    public DrawingBoardView(@NonNull Context context) {
        super(context);
    }

    public DrawingBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawingBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_drawing_board;
    }

    @Override
    protected void initView() {
        // A FrameLayout skips onDraw unless told otherwise, and onDraw shows the strokes.
        setWillNotDraw(false);
    }

    @Override
    protected void refreshView() {
        this.cacheCanvas = new Canvas();
        path = new Path();
    }

    /**
     * Creates the Runnable lazily on first use and hands back that same object after that, so
     * posting and removing always refer to one instance.
     */
    private Runnable getCallbackRunnable() {
        if (callbackRunnable == null) {
            callbackRunnable = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            };
        }
        return callbackRunnable;
    }

    /**
     * Builds the stroke paint once and reuses it for both the screen and the cache canvas. The
     * 15dp width is converted to pixels at first use.
     */
    private Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(PAINT_COLOR);
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(DisplayUtils.dp2px(15f));
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // The whole Path is drawn on every frame, so all strokes since refreshView stay visible.
        canvas.drawPath(path, getPaint());
        canvas.save();
        canvas.restore();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke that starts within the one-second delay cancels the pending
                // onTimeout, which restarts the wait from the next touch up.
                ResourceUtils.getMainHandler().removeCallbacks(getCallbackRunnable());
                // moveTo opens a separate subpath, so a new stroke does not join the end of the
                // last one.
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (callback != null) {
                    callback.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Jitter filter. A move is kept only if it is at least 5px on either axis. For
                // example, going from (100,100) to (103,104) is skipped. lastX and lastY then stay
                // put, so small moves add up until one of them crosses 5px.
                float moveX = Math.abs(x - lastX);
                float moveY = Math.abs(y - lastY);
                if (moveX >= 5 || moveY >= 5) {
                    // The previous point is the control point and the midpoint to the new point is
                    // the end. For example, going from (0,0) to (10,20) curves to (5,10). This
                    // rounds the corners between samples.
                    path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                cacheCanvas.drawPath(path, getPaint());
                // 延迟1秒触发回调
                if (callback != null) {
                    // The callback is checked again inside the Runnable, because it may be
                    // replaced or set to null during the one-second wait.
                    ResourceUtils.getMainHandler().postDelayed(getCallbackRunnable(), 1000);
                }
                performClick();
                break;
        }
        // Redraws after every event, including moves that were filtered out.
        invalidate();
        // Returning true consumes the gesture, so the view keeps getting MOVE and UP after DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setCallback(DrawingBoardCallback callback) {
        this.callback = callback;
    }

    /**
     * onTouchDown fires at the start of each stroke. onTimeout fires one second after the last
     * stroke ends, if no new stroke has begun.
     */
    public interface DrawingBoardCallback {

        void onTimeout();

        void onTouchDown();

    }

}
