/*
 * Locks the device at once through DevicePolicyManager and finishes the ScreenOff activity; it
 * matches FirstLockRunnable except for its "Second Handler" log line.
 */
package com.prinolio.screenoff;

import android.app.admin.DevicePolicyManager;
import android.util.Log;

class SecondLockRunnable implements Runnable {

    final ScreenOff screenOff;
    final DevicePolicyManager devicePolicyManager;

    SecondLockRunnable(ScreenOff screenOff, DevicePolicyManager devicePolicyManager) {
        this.screenOff = screenOff;
        this.devicePolicyManager = devicePolicyManager;
    }

    @Override
    public void run() {

        devicePolicyManager.lockNow();
        Log.d("ProximityScreenOff", "Second Handler");
        screenOff.finish();
    }
}
