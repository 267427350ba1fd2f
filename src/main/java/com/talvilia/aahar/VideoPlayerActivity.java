/*
 * Shows one video in a WebView pointed at the embed page. onCreate reads the id, normalises it
 * through getVideoId, and loads the page with a Referer header. The pause, resume and destroy
 * overrides pass the activity lifecycle on to the WebView, so the page's playback and scripts
 * pause or end along with the screen.
 */
package com.talvilia.aahar;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the YouTube video "video_id" of intent_bundle, which is a bare video id or a YouTube URL,
 * in YouTube's embedded web player.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        web_view = (WebView) findViewById(R.id.web_view);
        // The embedded player needs JavaScript to run.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links and redirects stay inside this WebView instead of
        // opening a browser.
        web_view.setWebViewClient(new WebViewClient());

        // The intent must carry "intent_bundle" holding "video_id"; if the bundle is missing,
        // getString is called on null.
        String video_id = getVideoId(getIntent().getBundleExtra("intent_bundle").getString("video_id"));
        // The embedded player wants to know which app embeds it.
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "https://" + getPackageName());
        web_view.loadUrl("https://www.youtube.com/embed/" + video_id, headers);
    }

    /**
     * "eGK1f9QxkyY", "https://www.youtube.com/watch?v=eGK1f9QxkyY" and "https://youtu.be/eGK1f9QxkyY"
     * all give "eGK1f9QxkyY".
     */
    private String getVideoId(String video) {
        video = video.trim();
        // Text without a slash is taken as the id itself.
        if (!video.contains("/")) {
            return video;
        }
        if (!video.startsWith("http://") && !video.startsWith("https://")) {
            // A scheme is added so the text parses as a URI with a host, path and query.
            video = "http://" + video;
        }
        Uri uri = Uri.parse(video);
        // Watch links carry the id in the v parameter; short links carry it as the last path
        // segment.
        String id = uri.getQueryParameter("v");
        if (id == null) {
            id = uri.getLastPathSegment();
        }
        return id;
    }

    @Override
    protected void onPause() {
        super.onPause();
        web_view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_view.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes its own teardown.
        web_view.destroy();
        super.onDestroy();
    }
}
