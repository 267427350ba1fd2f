// Stand-in for Twitter Kit's TweetTimelineListAdapter (not served here): a ListView adapter over a SearchTimeline
// of the tweets posted on this device, one row per tweet (author, time, text), built in code.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

public class TweetTimelineListAdapter extends BaseAdapter {

    private final Context context;
    private final SearchTimeline timeline;
    private List<Tweet> tweets;

    private TweetTimelineListAdapter(Context context, SearchTimeline timeline) {
        this.context = context;
        this.timeline = timeline;
        // Searches at once on the calling thread, unlike Twitter Kit's adapter, which loads the
        // first page asynchronously from the network.
        this.tweets = timeline.search(context);
    }

    public void refresh(Callback<TimelineResult<Tweet>> cb) {
        // All matching tweets load in one go with no paging, whereas Twitter Kit's adapter pages
        // through the timeline as the list scrolls.
        tweets = timeline.search(context);
        notifyDataSetChanged();
        if (cb != null) {
            cb.success(new Result<>(new TimelineResult<>(tweets)));
        }
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            TextView author = new TextView(context);
            author.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(author);
            row.addView(new TextView(context));
        }
        Tweet tweet = tweets.get(position);
        ((TextView) row.getChildAt(0)).setText("@" + tweet.screenName + " \u00b7 " + tweet.createdAt);
        ((TextView) row.getChildAt(1)).setText(tweet.text);
        return row;
    }

    public static class Builder {
        private final Context context;
        private SearchTimeline timeline;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(SearchTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(context, timeline);
        }
    }
}
