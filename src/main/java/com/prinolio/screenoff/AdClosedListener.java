/*
 * Starts loading a new interstitial into the ad held by Sensors whenever the current one is
 * closed, so an ad is ready for the next showing.
 */
package com.prinolio.screenoff;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdClosedListener extends AdListener {

    final Sensors sensors;

    AdClosedListener(Sensors sensors) {
        this.sensors = sensors;
    }

    @Override
    public void onAdClosed() {
        // Load the next interstitial.
        sensors.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

}
