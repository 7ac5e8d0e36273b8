/*
 * Gathers a scaling's settings and makes a new ScaleAnimation from them on each build; the setters
 * return nothing, so calls go create, then setters, then build. The pivot type serves both axes,
 * and pivotCenter's 0.5 marks the middle only for a relative type.
 */
package com.misano.library.animation.builder;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

/**
 * Builds a ScaleAnimation whose pivot is of the type given to {@link #create}. A repeat mode set
 * alone repeats for ever.
 */
public class ScaleAnimationBuilder {
    private final int pivotType;
    private float pivotX;
    private float pivotY;
    /**
     * Factors start at 1, so an axis left unset keeps its size: toX(2) alone doubles the width and
     * leaves the height.
     */
    private float fromX = 1f;
    private float toX = 1f;
    private float fromY = 1f;
    private float toY = 1f;
    private long duration;
    private int repeatCount;
    private int repeatMode = Animation.RESTART;
    private Interpolator interpolator;
    private Animation.AnimationListener listener;

    private ScaleAnimationBuilder(int pivotType) {
        this.pivotType = pivotType;
    }

    public static ScaleAnimationBuilder create(int pivotType) {
        return new ScaleAnimationBuilder(pivotType);
    }

    public void pivotCenter() {
        pivotX = 0.5f;
        pivotY = 0.5f;
    }

    public void fromX(float fromX) {
        this.fromX = fromX;
    }

    public void toX(float toX) {
        this.toX = toX;
    }

    public void fromY(float fromY) {
        this.fromY = fromY;
    }

    public void toY(float toY) {
        this.toY = toY;
    }

    public void duration(long duration) {
        this.duration = duration;
    }

    /**
     * Sets Animation.INFINITE as the count along with the mode, so for example a scale from 1 to
     * 1.2 with Animation.REVERSE pulses between the two sizes without end.
     */
    public void repeatMode(int repeatMode) {
        this.repeatCount = Animation.INFINITE;
        this.repeatMode = repeatMode;
    }

    public void interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void listener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    public ScaleAnimation build() {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotType, pivotX, pivotType, pivotY);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(repeatMode);
        // A null interpolator leaves the animation's own default in place.
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        animation.setAnimationListener(listener);
        return animation;
    }
}
