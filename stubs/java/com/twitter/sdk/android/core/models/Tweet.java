// Stand-in for Twitter Kit's Tweet model (not served here): a tweet posted on this device.
package com.twitter.sdk.android.core.models;

public class Tweet {

    public final long id;
    public final String createdAt;
    public final String text;
    /**
     * Twitter Kit keeps this in tweet.user.screenName instead.
     */
    public final String screenName;

    public Tweet(long id, String createdAt, String text, String screenName) {
        this.id = id;
        this.createdAt = createdAt;
        this.text = text;
        this.screenName = screenName;
    }
}
