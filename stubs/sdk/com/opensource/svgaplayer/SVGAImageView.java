package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer's view (no SVGA renderer here). It is an ImageView that "plays" the
 * animation of its SVGADrawable: it steps through the frames on the main thread at the animation's
 * rate, calling the callback's onStep for each, onRepeat between loops, and onFinished when the
 * last loop would end (loopCount 0 loops forever).
 * XML attributes, read by name: source (an asset, loaded at once), autoPlay (default true: a source
 * plays while the view is in a window) and loopCount (default 0).
 */
public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };
    private SVGACallback callback;
    private boolean autoPlay = true;
    private int loops;
    private int frame;
    private int loopsDone;
    private boolean playing;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String source = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("source".equals(name)) {
                    source = attrs.getAttributeValue(i);
                } else if ("autoPlay".equals(name)) {
                    autoPlay = attrs.getAttributeBooleanValue(i, true);
                } else if ("loopCount".equals(name)) {
                    loops = attrs.getAttributeIntValue(i, 0);
                }
            }
        }
        if (source != null) {
            SVGAVideoEntity video = new SVGAParser(context).decode(source);
            if (video != null) {
                setImageDrawable(new SVGADrawable(video));
            }
        }
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        if (video() == null) {
            return;
        }
        frame = 0;
        loopsDone = 0;
        play();
    }

    public void pauseAnimation() {
        halt();
        if (callback != null) callback.onPause();
    }

    public void stopAnimation(boolean clear) {
        halt();
        if (clear) {
            frame = 0;
        }
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (video() == null) {
            return;
        }
        halt();
        this.frame = Math.max(0, Math.min(frame, SVGAVideoEntity.FRAMES - 1));
        if (andPlay) {
            play();
        }
    }

    /** Drops the animation: the view shows nothing until it is given another. */
    public void clear() {
        halt();
        setImageDrawable(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay && !playing) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        halt();
        super.onDetachedFromWindow();
    }

    private SVGAVideoEntity video() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? ((SVGADrawable) drawable).videoItem : null;
    }

    private void play() {
        handler.removeCallbacks(tick);
        playing = true;
        handler.post(tick);
    }

    private void halt() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    private void step() {
        if (!playing || video() == null) {
            return;
        }
        if (callback != null) callback.onStep(frame, (frame + 1) / (double) SVGAVideoEntity.FRAMES);
        frame++;
        if (frame >= SVGAVideoEntity.FRAMES) {
            loopsDone++;
            if (loops > 0 && loopsDone >= loops) {
                playing = false;
                frame = SVGAVideoEntity.FRAMES - 1;
                if (callback != null) callback.onFinished();
                return;
            }
            frame = 0;
            if (callback != null) callback.onRepeat();
        }
        handler.postDelayed(tick, 1000 / SVGAVideoEntity.FPS);
    }
}
