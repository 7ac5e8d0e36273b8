package cn.lanlelin.quicklibrary.utils.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Small view animations.
 */
public class AnimUtils {

    /**
     * Fades the view from fromAlpha to toAlpha and back, over and over, each way taking duration ms.
     */
    public static void startBlink(View view, long duration, float fromAlpha, float toAlpha,
                                  Animation.AnimationListener listener) {
        AlphaAnimation blink = new AlphaAnimation(fromAlpha, toAlpha);
        blink.setDuration(duration);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        blink.setAnimationListener(listener);
        view.startAnimation(blink);
    }
}
