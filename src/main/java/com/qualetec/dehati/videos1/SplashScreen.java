/*
 * Launcher activity that shows splash_screen, then posts a delayed start of AllVideoListActivity.
 * It finishes itself so that back does not return to it.
 */
package com.qualetec.dehati.videos1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the app's name, then opens the video list.
 */
public class SplashScreen extends Activity {
    /**
     * Tests advance the main looper by exactly this value to run the hand-off.
     */
    static final int SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, AllVideoListActivity.class));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
