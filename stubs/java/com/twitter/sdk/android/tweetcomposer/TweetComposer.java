// Stand-in for Twitter Kit's TweetComposer (not served here): composing opens the local ComposerActivity.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public void show() {
            // Twitter Kit's show() instead hands the text to the Twitter app or web.
            context.startActivity(new ComposerActivity.Builder(context)
                    .session(TwitterCore.getInstance().getSessionManager().getActiveSession())
                    .createIntent().putExtra(ComposerActivity.EXTRA_TEXT, text));
        }
    }
}
