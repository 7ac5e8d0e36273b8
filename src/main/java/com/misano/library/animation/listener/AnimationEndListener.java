package com.misano.library.animation.listener;

import android.view.animation.Animation;

/**
 * An AnimationListener for the end of an animation alone.
 */
public abstract class AnimationEndListener extends SimpleAnimationListener {
    @Override
    public abstract void onAnimationEnd(Animation animation);
}
