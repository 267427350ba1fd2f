/*
 * Passes the orientation and reverse-layout flag straight to LinearLayoutManager and overrides
 * nothing, so its measuring and layout are exactly those of the base class.
 */
package com.talvilia.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView nested in a ScrollView. The support library's
 * auto-measure lays out every row under a wrap_content height, so the list shows in full.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
