package com.misano.library.utils.display;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Sizes on the screen: dp to px, the screen's and a view's size.
 */
public class DisplayUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getViewWidth(View view) {
        return view.getWidth();
    }

    public static int getViewHeight(View view) {
        return view.getHeight();
    }
}
