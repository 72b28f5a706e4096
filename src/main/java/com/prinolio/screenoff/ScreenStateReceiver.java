/*
 * Reacts to screen on and off broadcasts by starting or stopping proximity monitoring and, when
 * the sensor reads covered, forcing the screen off again. Choices come from the
 * "ProximityScreenOff" preferences and the shared SensorMonitor state; each path that does not
 * return early ends in launchScreenOff at the bottom. During an active call only the
 * covered-with-override case reaches it, whatever the action.
 */
package com.prinolio.screenoff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

final class ScreenStateReceiver extends BroadcastReceiver {

    final SensorMonitor sensorMonitor;

    ScreenStateReceiver(SensorMonitor sensorMonitor, WakeLockThread wakeLockThread) {
        this.sensorMonitor = sensorMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences settings = sensorMonitor.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        // With disableInCall on, screen events during a call go through the normal branch below.
        if ((settings.getBoolean("callIsActive", false)) && (settings.getBoolean("disableInCall", false) != true)) {

            if ((sensorMonitor.currentSensorValue <= sensorMonitor.coveredThreshold) && (settings.getBoolean("overrideScreenOnByOthers", false) == true)) {
                // fall through to screen off
            } else {
                return;
            }
        } else {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (settings.getBoolean("overrideScreenOnByOthers", false) == true) {
                    return;
                }
                Log.v("ProximityScreenOff", "SCREEN OFF");

                // With long-press screen-on off, a screen-off releases any held wake lock and
                // stops the sensor; with it on, both are left as they are.
                if (settings.getBoolean("enableLongPressScreenOn", false) != true) {
                    if ((sensorMonitor.wakeLock != null) && (sensorMonitor.wakeLock.isHeld())) {
                        sensorMonitor.wakeLock.release();
                    }
                    if (sensorMonitor.sensorRegistered) {
                        sensorMonitor.stopMonitoring();
                    }
                    Log.d("ProximityScreenOff", "SensorMonitor unregistered as screenOn modes are disabled" + sensorMonitor.previousSensorValue);
                }

                return;

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Restarts the sensor only if it is stopped and neither long-press screen-on nor
                // enableInCall is set.
                if ((settings.getBoolean("enableLongPressScreenOn", false) != true) && (!sensorMonitor.sensorRegistered)) {
                    if (settings.getBoolean("enableInCall", false) != true) {
                        sensorMonitor.startMonitoring();
                        Log.d("ProximityScreenOff", "SensorMonitor re-registered as screenOn modes are disabled or deactivateSensorsAfterTimeout true" + sensorMonitor.previousSensorValue);
                    }
                }
                // Example: with coveredThreshold 0.0, a last reading of 1.0 returns early; a
                // reading of 0.0 goes on to screen-off only if screenOffLaunched is false and
                // override is on.
                if ((sensorMonitor.previousSensorValue <= sensorMonitor.coveredThreshold) && (!sensorMonitor.screenOffLaunched)) {
                    if (settings.getBoolean("overrideScreenOnByOthers", false) == true) {
                        // fall through to screen off
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        Log.d("ProximityScreenOff", "overriding screen On: screen OFF");
        sensorMonitor.launchScreenOff();
        sensorMonitor.screenOffLaunched = false;
    }


}
