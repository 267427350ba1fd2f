/*
 * Inflates a fixed layout and does nothing else, so it can be used wherever a fragment instance is
 * required.
 */
package com.talvilia.AppFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.aahar.R;

/**
 * Blank screen for view ids that have no screen of their own. Any arguments are ignored.
 */
public class Fragment_Empty extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }
}
