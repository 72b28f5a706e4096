// Stand-in for the Google Mobile Ads service, which no reachable registry serves: only the members
// that the app calls.
package com.google.android.gms.ads;

/**
 * Told of the ad's events; the app overrides onAdClosed only.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
