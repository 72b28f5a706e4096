// Stand-in for the Google Mobile Ads service, which no reachable registry serves: only the members
// that the app calls.
package com.google.android.gms.ads;

/**
 * A request for one ad; it carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
