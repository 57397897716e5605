// Stand-in for Google Mobile Ads, an ad service that is not served here: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the real class keeps the unit id.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.noFill(() -> listener);
    }

    /** Never reached: no ad loads. */
    public void show() {
    }
}
