/*
 * Turns the screen on for a fixed time on its own thread: it broadcasts "ScreenON", takes a full
 * wake lock that wakes the screen, handles the keyguard according to "lockOnScreenOn", sleeps
 * seven seconds and releases the lock. The lock lives on SensorMonitor, where ScreenStateReceiver
 * may release it first, so each release checks isHeld.
 */
package com.prinolio.screenoff;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.Log;

class WakeLockThread extends Thread {

    final SensorMonitor sensorMonitor;

    WakeLockThread(SensorMonitor sensorMonitor) {
        this.sensorMonitor = sensorMonitor;
    }

    @Override
    public void run() {
        try {
            sensorMonitor.sendBroadcast(new Intent("ScreenON"));

            PowerManager powerManager = (PowerManager) sensorMonitor.getSystemService(Context.POWER_SERVICE);
            // Set before acquiring, so screen-on broadcasts from this wake-up see it true and
            // ScreenStateReceiver's screen-on branch returns early instead of turning the screen
            // back off.
            sensorMonitor.screenOffLaunched = true;
            sensorMonitor.wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                    "ProximityScreenOff");
            sensorMonitor.wakeLock.acquire();
            // re-enable keyguard
            SharedPreferences settings = sensorMonitor.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
            if (settings.getBoolean("lockOnScreenOn", true) && sensorMonitor.keyguardLock != null) {
                sensorMonitor.keyguardLock.reenableKeyguard();
                Log.d("ProximityScreenOff", "Lockscreen reenabled");

            }

            KeyguardManager keyguardManager = (KeyguardManager) sensorMonitor.getSystemService(Context.KEYGUARD_SERVICE);

            // The keyguard is dismissed only when relocking is off and the lock screen is showing.
            if ((sensorMonitor.keyguardLock != null)
                    && (!settings.getBoolean("lockOnScreenOn", true))
                    && (keyguardManager.inKeyguardRestrictedInputMode())) {
                sensorMonitor.keyguardLock.disableKeyguard();
            }

            Thread.sleep(7000L);

            if (sensorMonitor.wakeLock != null && sensorMonitor.wakeLock.isHeld()) {
                sensorMonitor.wakeLock.release();
                Log.i("ProximityScreenOff", "Wake lock released");
            }

        } catch (Exception e) {
            Log.e("ProximityScreenOff", "Wake lock thread failed", e);
            // Releasing here as well keeps an interrupted sleep or failed step from leaving the
            // lock held.
            if (sensorMonitor.wakeLock != null && sensorMonitor.wakeLock.isHeld()) {
                sensorMonitor.wakeLock.release();
            }
        }
    }
}
