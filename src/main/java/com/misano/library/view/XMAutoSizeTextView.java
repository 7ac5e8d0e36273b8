/*
 * Turns on the support library's uniform auto-size for text views, used by both the plain and the
 * outlined text views.
 */
package com.misano.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A TextView whose text shrinks from its set size, down to 8sp, until it fits the view.
 */
public class XMAutoSizeTextView extends AppCompatTextView {
    public XMAutoSizeTextView(@NonNull Context context) {
        this(context, null);
    }

    public XMAutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public XMAutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shrinkToFit(this);
    }

    /**
     * Shrinks in steps of one pixel between 8sp and the view's current text size, both truncated
     * to whole pixels: at a scaled density of 2 with text at 28px the range is 16px to 28px.
     */
    static void shrinkToFit(TextView view) {
        int max = (int) view.getTextSize();
        int min = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                view.getResources().getDisplayMetrics());
        // Text set at 8sp or smaller gets no auto-size and keeps its size.
        if (max > min) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, min, max, 1, TypedValue.COMPLEX_UNIT_PX);
        }
    }
}
