/*
 * Gathers a move's settings and makes a new TranslateAnimation from them on each build; the
 * setters return nothing despite their names, so calls go create, then setters, then build. Unset
 * values stay at zero: no move, no delay, a zero duration, one play.
 */
package com.misano.library.animation.builder;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * Builds a TranslateAnimation whose four values are all of the type given to {@link #create}
 * (e.g. Animation.RELATIVE_TO_SELF). A repeat mode set alone repeats for ever.
 */
public class TranslateAnimationBuilder {
    /**
     * Serves as the type of all four values: with Animation.RELATIVE_TO_SELF, setToXValue(1) moves
     * the view right by its own width, and with Animation.ABSOLUTE the values are pixels.
     */
    private final int type;
    private float fromXValue;
    private float toXValue;
    private float fromYValue;
    private float toYValue;
    private long duration;
    private long startOffset;
    private int repeatCount;
    private int repeatMode = Animation.RESTART;
    private Interpolator interpolator;
    private Animation.AnimationListener listener;

    private TranslateAnimationBuilder(int type) {
        this.type = type;
    }

    public static TranslateAnimationBuilder create(int type) {
        return new TranslateAnimationBuilder(type);
    }

    public void setFromXValue(float fromXValue) {
        this.fromXValue = fromXValue;
    }

    public void setToXValue(float toXValue) {
        this.toXValue = toXValue;
    }

    public void setFromYValue(float fromYValue) {
        this.fromYValue = fromYValue;
    }

    public void setToYValue(float toYValue) {
        this.toYValue = toYValue;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Delays the start by this many milliseconds after the animation is started.
     */
    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Hands Animation.INFINITE to setRepeat, so the move repeats without end; setRepeat with a
     * count gives a finite run, e.g. setRepeat(2, Animation.REVERSE) plays forward, back, forward.
     */
    public void setRepeatMode(int repeatMode) {
        setRepeat(Animation.INFINITE, repeatMode);
    }

    public void setRepeat(int repeatCount, int repeatMode) {
        this.repeatCount = repeatCount;
        this.repeatMode = repeatMode;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    public TranslateAnimation build() {
        TranslateAnimation animation = new TranslateAnimation(type, fromXValue, type, toXValue, type, fromYValue, type, toYValue);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(repeatMode);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        animation.setAnimationListener(listener);
        return animation;
    }
}
