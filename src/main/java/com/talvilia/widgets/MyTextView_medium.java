/*
 * Works like the light TextView but with the bold font asset. All three constructors end in init,
 * so every instance gets the font.
 */
package com.talvilia.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's heavier font (assets/fonts/Roboto-Bold.ttf), for names and headings.
 */
public class MyTextView_medium extends TextView {
    /**
     * Because the field is static, the font is read once per process, and this cache is separate
     * from the light TextView's cache.
     */
    private static Typeface typeface;

    public MyTextView_medium(Context context) {
        super(context);
        init();
    }

    public MyTextView_medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView_medium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        }
        setTypeface(typeface);
    }
}
