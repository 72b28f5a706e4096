/*
 * Shows the device's sensors through SensorList, and starts loading an interstitial ad when the
 * activity is created. Tapping a row shows a dialog with that sensor's vendor, type, range,
 * resolution and power, then shows the ad if it has loaded. SensorsTest expects the ad to be
 * loaded again after it closes.
 */
package com.prinolio.screenoff;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.hardware.Sensor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Lists the device's sensors; tapping one shows its details and the interstitial ad when one is
 * loaded.
 */
public class Sensors extends ListActivity {

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new SensorList(this));
        interstitialAd = new InterstitialAd(this);
        // The listener is set before loadAd, so events from the first load already reach it.
        interstitialAd.setAdListener(new AdClosedListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // Each adapter item is a SensorItem, built by SensorList.
        Sensor sensor = ((SensorItem) listView.getItemAtPosition(position)).getSensor();
        new AlertDialog.Builder(this)
                .setTitle(sensor.getName())
                .setMessage("Vendor: " + sensor.getVendor()
                        + "\nType: " + sensor.getType()
                        + "\nMaximum range (the reading when open): " + sensor.getMaximumRange()
                        + "\nResolution: " + sensor.getResolution()
                        + "\nPower: " + sensor.getPower() + " mA")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // Shown only when loaded; a tap before the load completes shows just the dialog.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
