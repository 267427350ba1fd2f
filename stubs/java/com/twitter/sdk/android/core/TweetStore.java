// Part of the Twitter Kit stand-in (not served here): the tweets posted on this device, in a JSON file in the
// app's files dir, newest first. It stands in for Twitter's servers.
package com.twitter.sdk.android.core;

import android.content.Context;

import com.twitter.sdk.android.core.models.Tweet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TweetStore {

    private static final String FILE = "tweets.json";

    public static synchronized List<Tweet> getTweets(Context context) {
        List<Tweet> tweets = new ArrayList<>();
        try {
            JSONArray array = read(context);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                tweets.add(new Tweet(o.getLong("id"), o.getString("created_at"), o.getString("text"), o.getString("screen_name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tweets;
    }

    public static synchronized void addTweet(Context context, Tweet tweet) {
        try {
            JSONArray array = read(context);
            JSONArray updated = new JSONArray();
            updated.put(new JSONObject().put("id", tweet.id).put("created_at", tweet.createdAt).put("text", tweet.text)
                    .put("screen_name", tweet.screenName));
            for (int i = 0; i < array.length(); i++) {
                updated.put(array.get(i));
            }
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE));
            out.write(updated.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JSONArray read(Context context) throws Exception {
        File file = new File(context.getFilesDir(), FILE);
        if (!file.exists()) {
            return new JSONArray();
        }
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        int n = 0;
        while (n < bytes.length) {
            n += in.read(bytes, n, bytes.length - n);
        }
        in.close();
        return new JSONArray(new String(bytes, "UTF-8"));
    }
}
