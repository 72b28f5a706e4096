// Stand-in for the Google Mobile Ads service, which no reachable registry serves: only the members
// that the app calls. A load succeeds at once; show() displays nothing and reports the close.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that is shown once per load.
 */
public final class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
