/*
 * widgets sets up the views and a page listener before onCreateView decides what to load. The
 * progress bar shown during loading is hidden either by the first finished page or, when no url
 * argument is given, straight away.
 */
package com.talvilia.AppFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talvilia.aahar.R;

/**
 * In-app web page: loads the "url" argument in a WebView, following links inside the view.
 */
public class Fragment_WebView extends Fragment {
    WebView web_view;
    ProgressBar progress_bar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        widgets(rootView);
        if (getArguments() != null && getArguments().getString("url") != null) {
            web_view.loadUrl(getArguments().getString("url"));
        } else {
            progress_bar.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void widgets(View rootView) {
        progress_bar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        web_view = (WebView) rootView.findViewById(R.id.web_view);
        // JavaScript is enabled so that script-driven pages work inside the view.
        web_view.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, tapped links would leave the app for a browser. This client
        // also hides the progress bar each time a page finishes.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progress_bar.setVisibility(View.GONE);
            }
        });
    }
}
