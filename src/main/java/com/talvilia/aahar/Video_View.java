/*
 * Chooses a player by the file ending of the address's path and hides the other view. A known
 * video ending sends the address to the VideoView with a MediaController; anything else loads in
 * the WebView. In both cases progress_bar is hidden once the player is prepared or fails, or once
 * the page has finished loading. The WebView receives the lifecycle calls in onPause, onResume and
 * onDestroy even when the VideoView is the one in use.
 */
package com.talvilia.aahar;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

/**
 * Plays the "video_url" of intent_bundle. A video file plays in a VideoView; any other address,
 * such as a Facebook video page, opens in a WebView.
 */
public class Video_View extends AppCompatActivity {

    VideoView video_view;
    WebView web_view;
    ProgressBar progress_bar;

    /**
     * These are compared with the lowercased path, so ".MP4" matches too.
     */
    private static final String[] VIDEO_FILE_TYPES = {".mp4", ".3gp", ".webm", ".mkv", ".m4v", ".m3u8"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        widgets();

        // The intent must carry "intent_bundle" holding "video_url".
        String video_url = getIntent().getBundleExtra("intent_bundle").getString("video_url");
        if (isVideoFile(video_url)) {
            playVideo(video_url);
        } else {
            openWebPage(video_url);
        }
    }

    private void widgets() {
        video_view = (VideoView) findViewById(R.id.video_view);
        web_view = (WebView) findViewById(R.id.web_view);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    private boolean isVideoFile(String url) {
        // getPath excludes the query and fragment, so ".../clip.mp4?t=1" still counts as a file.
        // Opaque addresses such as "mailto:x" have no path and go to the WebView.
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        for (String type : VIDEO_FILE_TYPES) {
            if (path.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    private void playVideo(String video_url) {
        web_view.setVisibility(View.GONE);
        video_view.setVisibility(View.VISIBLE);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the playback controls over the video.
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progress_bar.setVisibility(View.GONE);
                // Playback starts by itself as soon as the player is prepared.
                video_view.start();
            }
        });
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progress_bar.setVisibility(View.GONE);
                // Returning false lets VideoView's own error handling run, which shows its error
                // dialog.
                return false;
            }
        });
        // Setting the URI starts preparing the player asynchronously; the listener above then
        // starts playback.
        video_view.setVideoURI(Uri.parse(video_url));
    }

    private void openWebPage(String video_url) {
        video_view.setVisibility(View.GONE);
        web_view.setVisibility(View.VISIBLE);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient());
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for every finished page, so the bar also stays hidden after later
                // navigation.
                progress_bar.setVisibility(View.GONE);
            }
        });
        if (!video_url.startsWith("http://") && !video_url.startsWith("https://"))
            video_url = "http://" + video_url;
        web_view.loadUrl(video_url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused even while hidden, so a page in it stops its work too.
        web_view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_view.onResume();
    }

    @Override
    protected void onDestroy() {
        web_view.destroy();
        super.onDestroy();
    }
}
