/*
 * Applies one shared light typeface to every instance, whichever of the three constructors the
 * inflater or the code calls.
 */
package com.talvilia.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's light font (assets/fonts/Roboto-Light.ttf).
 */
public class MyTextView extends TextView {
    private static Typeface typeface;

    public MyTextView(Context context) {
        super(context);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The font is loaded from assets only on the first construction and kept in the static field,
     * so later views reuse it without reading the file again.
     */
    private void init() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
        }
        setTypeface(typeface);
    }
}
