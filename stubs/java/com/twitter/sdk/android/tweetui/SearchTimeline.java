// Stand-in for Twitter Kit's SearchTimeline (not served here): searches the tweets posted on this device. A query
// is alternatives joined by " OR "; a tweet matches an alternative when it holds each of its words (e.g. #tag).
package com.twitter.sdk.android.tweetui;

import android.content.Context;

import com.twitter.sdk.android.core.TweetStore;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTimeline {

    public enum ResultType {
        RECENT
    }

    private final String query;

    private SearchTimeline(String query) {
        this.query = query;
    }

    List<Tweet> search(Context context) {
        List<Tweet> found = new ArrayList<>();
        for (Tweet tweet : TweetStore.getTweets(context)) {
            if (matches(tweet.text)) {
                found.add(tweet);
            }
        }
        return found;
    }

    private boolean matches(String text) {
        List<String> tokens = Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}_#@]+"));
        for (String alternative : query.split(" OR ")) {
            int words = 0;
            boolean all = true;
            for (String word : alternative.trim().toLowerCase().split("\\s+")) {
                if (word.length() > 0) {
                    words++;
                    all &= tokens.contains(word);
                }
            }
            if (words > 0 && all) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private String query = "";

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        /**
         * The result type is ignored here, whereas Twitter Kit passes it on to the search API.
         */
        public Builder resultType(ResultType resultType) {
            return this;
        }

        public SearchTimeline build() {
            return new SearchTimeline(query);
        }
    }
}
