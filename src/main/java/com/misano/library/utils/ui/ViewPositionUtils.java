package com.misano.library.utils.ui;

import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public class ViewPositionUtils {
    /**
     * The top of the view's parent inside the content of the scroll view that holds it: the tops
     * of every ancestor below the scroll view added up.
     */
    public static int getParentTop(View view) {
        int top = 0;
        for (ViewParent parent = view.getParent();
             parent instanceof View && !(parent instanceof ScrollView) && !(parent instanceof NestedScrollView);
             parent = parent.getParent()) {
            top += ((View) parent).getTop();
        }
        return top;
    }
}
