/*
 * Handles SensorMonitor's messages by choosing, from its current fields and the
 * "ProximityScreenOff" preferences, whether to turn the screen on, turn it off, or stop
 * monitoring. Long-press screen-on takes priority over the covered-sensor check.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SensorMonitorHandler extends Handler {

    final SensorMonitor sensorMonitor;

    SensorMonitorHandler(SensorMonitor sensorMonitor) {
        this.sensorMonitor = sensorMonitor;
    }

    @Override
    public void handleMessage(Message msg) {

        Log.i("ProximityScreenOff", "ScreenOn = " + sensorMonitor.longPressScreenOn + " prev_value = " + sensorMonitor.previousSensorValue);

        SharedPreferences settings = sensorMonitor.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        // A missing serviceStarted key counts as started; only an explicit false stops monitoring.
        if (settings.getBoolean("serviceStarted", true)) {
            if (sensorMonitor.longPressScreenOn) {
                sensorMonitor.launchScreenOn();
            } else if (sensorMonitor.previousSensorValue <= sensorMonitor.coveredThreshold) {
                int orientation = sensorMonitor.getResources().getConfiguration().orientation;
                // With disableInLandscape false, the orientation is treated as portrait, so
                // screen-off fires in any orientation; when it is true, the default, landscape is
                // skipped.
                if (!settings.getBoolean("disableInLandscape", true)) {
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                }
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    sensorMonitor.launchScreenOff();
                }
            }
        } else {
            sensorMonitor.stopMonitoring();
        }
    }
}
