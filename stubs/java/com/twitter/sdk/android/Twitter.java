// Stand-in for Twitter Kit's Twitter kit (not served here): sign-in and timelines work locally on the device.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    /**
     * authConfig is not kept or used here.
     */
    public Twitter(TwitterAuthConfig authConfig) {
    }
}
