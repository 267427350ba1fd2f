// Stand-in for Twitter Kit's TwitterAuthConfig (not served here): the local sign-in needs no consumer keys.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
