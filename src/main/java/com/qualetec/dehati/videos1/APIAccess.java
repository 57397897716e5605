/*
 * Holds the video endpoint URL and one static progress dialog. The URL is a plain static field, so
 * tests reassign it to a local server before an activity sends its first request.
 */
package com.qualetec.dehati.videos1;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The content server's video list endpoint and the loader dialog that its requests show.
 */
public class APIAccess {
    /** Answers GET tag, id and p with {"next", "data"}. On the same host as the apps list. */
    static String apiUrl = "https://appserver.example/android_app/videos/list.php";
    /**
     * Only the dialog from the latest showLoader call is kept here, so dismissing through this
     * field reaches that one.
     */
    static ProgressDialog loaderDialog;

    static void showLoader(Context context){
        loaderDialog = new ProgressDialog(context);
        loaderDialog.setMessage("Loading...");
        loaderDialog.show();
    }
}
