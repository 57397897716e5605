// Stand-in for Google Mobile Ads, an ad service that is not served here: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Always reports no fill; the real one fetches ads.
     */
    public void loadAd(AdRequest request) {
        AdRequest.noFill(() -> listener);
    }
}
