/*
 * Opens Sensors through the "sensors" preference and checks that the list holds the one proximity
 * sensor. It then taps that row and checks the dialog's title and range, that one ad close
 * happened and that an ad is loaded again.
 */
package com.prinolio.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SensorsTest extends AppTestBase {

    @Test
    public void listsTheSensorsAndShowsOnesDetailsWithTheReloadedAd() {
        click("sensors");
        // The intent is the one queued by clicking the "sensors" preference.
        Sensors sensors = Robolectric.buildActivity(Sensors.class, shadowOf(preferences).getNextStartedActivity()).setup().get();
        ListView list = sensors.getListView();
        assertEquals(1, list.getCount());
        assertEquals("Proximity", list.getItemAtPosition(0).toString());
        assertTrue(sensors.interstitialAd.isLoaded());
        int[] closes = {0};
        // The wrapper counts closes and calls super, so AdClosedListener still does its part after
        // each close.
        sensors.interstitialAd.setAdListener(new AdClosedListener(sensors) {
            @Override
            public void onAdClosed() {
                closes[0]++;
                super.onAdClosed();
            }
        });

        list.performItemClick(null, 0, 0);
        assertEquals("Proximity", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Maximum range (the reading when open): 5.0"));
        // The tap showed the loaded ad, and it was closed exactly once.
        assertEquals(1, closes[0]);
        assertTrue(sensors.interstitialAd.isLoaded());
    }
}
