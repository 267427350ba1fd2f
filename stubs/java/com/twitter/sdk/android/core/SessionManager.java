// Stand-in for Twitter Kit's SessionManager (not served here).
package com.twitter.sdk.android.core;

public interface SessionManager<T> {

    T getActiveSession();

    void setActiveSession(T session);
}
