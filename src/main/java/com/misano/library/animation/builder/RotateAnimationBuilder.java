/*
 * Gathers a rotation's settings in fields and makes a new RotateAnimation from them on each build;
 * the setters return nothing, so calls go create, then setters on the builder, then build. Values
 * never set stay at zero: no turn, a zero duration, one play, a pivot at 0,0.
 */
package com.misano.library.animation.builder;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;

/**
 * Builds a RotateAnimation whose pivot is of the type given to {@link #create}.
 */
public class RotateAnimationBuilder {
    /**
     * Serves as the pivot type of both axes, so pivotX and pivotY share one unit, such as
     * fractions of the view with Animation.RELATIVE_TO_SELF.
     */
    private final int pivotType;
    private float pivotX;
    private float pivotY;
    private float fromDegrees;
    private float toDegrees;
    private long duration;
    private int repeatCount;
    private int repeatMode = Animation.RESTART;
    private boolean fillAfter;
    private Interpolator interpolator;
    private Animation.AnimationListener listener;

    private RotateAnimationBuilder(int pivotType) {
        this.pivotType = pivotType;
    }

    public static RotateAnimationBuilder create(int pivotType) {
        return new RotateAnimationBuilder(pivotType);
    }

    /**
     * 0.5 marks the middle only for a relative pivot type; under Animation.ABSOLUTE it is half a
     * pixel from the top left.
     */
    public void pivotCenter() {
        pivotX = 0.5f;
        pivotY = 0.5f;
    }

    public void fromDegrees(float fromDegrees) {
        this.fromDegrees = fromDegrees;
    }

    public void toDegrees(float toDegrees) {
        this.toDegrees = toDegrees;
    }

    public void duration(long duration) {
        this.duration = duration;
    }

    public void repeat(int repeatCount, int repeatMode) {
        this.repeatCount = repeatCount;
        this.repeatMode = repeatMode;
    }

    /**
     * Leaves the mode at RESTART unless repeat set another.
     */
    public void repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void fillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
    }

    public void interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void listener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    public RotateAnimation build() {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotType, pivotX, pivotType, pivotY);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(repeatMode);
        animation.setFillAfter(fillAfter);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        animation.setAnimationListener(listener);
        return animation;
    }
}
