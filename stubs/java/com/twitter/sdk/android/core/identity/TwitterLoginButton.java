// Stand-in for Twitter Kit's TwitterLoginButton (not served here): a click signs in at once with a session made
// on the device (kept by TwitterCore's session manager) and calls the callback.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Random;
import java.util.UUID;

public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) {
            setText("Log in with Twitter");
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    private void signIn() {
        SessionManager<TwitterSession> sessionManager = TwitterCore.getInstance().getSessionManager();
        TwitterSession session = sessionManager.getActiveSession();
        // A session already stored is handed back with no sign-in, whereas Twitter Kit's button
        // always starts its authorization flow.
        if (session == null) {
            long userId = 1 + new Random().nextInt(999999);
            session = new TwitterSession(new TwitterAuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString()), userId, "user" + userId);
            sessionManager.setActiveSession(session);
        }
        if (callback != null) {
            callback.success(new Result<>(session));
        }
    }

    /**
     * Empty here because sign-in ends inside the click, unlike Twitter Kit's button, which needs
     * this result passed on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
