// Stand-in for Twitter Kit's ComposerActivity (not served here): a text field and a post button; the tweet goes
// to the device's local tweet store under the session's user name.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.TweetStore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ComposerActivity extends Activity {

    static final String EXTRA_TEXT = "EXTRA_TEXT";
    static final String EXTRA_USER_NAME = "EXTRA_USER_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setHint("What's happening?");
        text.setMinLines(4);
        if (getIntent().getStringExtra(EXTRA_TEXT) != null) {
            text.setText(getIntent().getStringExtra(EXTRA_TEXT) + " ");
            text.setSelection(text.length());
        }
        root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button post = new Button(this);
        post.setText("Tweet");
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tweet = text.getText().toString().trim();
                // Only empty text is refused; no length limit is enforced, unlike Twitter Kit's
                // composer, which counts characters and blocks overlong tweets.
                if (tweet.length() == 0) {
                    return;
                }
                long now = System.currentTimeMillis();
                TweetStore.addTweet(ComposerActivity.this, new Tweet(now, new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date(now)),
                        tweet, getIntent().getStringExtra(EXTRA_USER_NAME)));
                setResult(RESULT_OK);
                finish();
            }
        });
        root.addView(post);
        setContentView(root);
    }

    public static class Builder {
        private final Context context;
        private TwitterSession session;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(TwitterSession session) {
            this.session = session;
            return this;
        }

        public Intent createIntent() {
            // A missing session gives an empty user name here, whereas Twitter Kit's builder
            // throws IllegalStateException when no session was set.
            return new Intent(context, ComposerActivity.class).putExtra(EXTRA_USER_NAME, session != null ? session.getUserName() : "");
        }
    }
}
