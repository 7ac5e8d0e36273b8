package com.misano.library.animation.listener;

import android.view.animation.Animation;

/**
 * An AnimationListener that does nothing, for listeners that need only some of its calls.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
