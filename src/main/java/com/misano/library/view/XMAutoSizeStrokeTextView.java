/*
 * Adds the shared shrink-to-fit setup to the outlined text view.
 */
package com.misano.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An outlined TextView whose text shrinks until it fits, as {@link XMAutoSizeTextView} does.
 */
public class XMAutoSizeStrokeTextView extends XMStrokeTextView {
    public XMAutoSizeStrokeTextView(@NonNull Context context) {
        this(context, null);
    }

    public XMAutoSizeStrokeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes the platform's TextView style as the default, as TextView's own two-argument
        // constructor does.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public XMAutoSizeStrokeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the layout attributes are applied, so the range tops out at the size they
        // set.
        XMAutoSizeTextView.shrinkToFit(this);
    }
}
