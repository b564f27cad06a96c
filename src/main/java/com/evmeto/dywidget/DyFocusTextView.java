package com.evmeto.dywidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that a remote control can focus and click; its background shows the focused state.
 */
public class DyFocusTextView extends AppCompatTextView {

    public DyFocusTextView(Context context) {
        this(context, null);
    }

    public DyFocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
    }
}
