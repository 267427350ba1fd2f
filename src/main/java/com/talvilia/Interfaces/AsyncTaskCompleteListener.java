/*
 * Callback for a finished background task: a response with its service code, or a failure.
 */
package com.talvilia.Interfaces;

public interface AsyncTaskCompleteListener {
    public void onTaskCompleted(String response, int serviceCode);

    void onTaskFailure(int serviceCode);
}
