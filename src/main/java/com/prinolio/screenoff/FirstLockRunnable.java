/*
 * Locks the device at once through DevicePolicyManager, logs, then finishes the ScreenOff
 * activity; lockNow needs the device admin rights that DeviceAdminListener requests.
 */
package com.prinolio.screenoff;

import android.app.admin.DevicePolicyManager;
import android.util.Log;

class FirstLockRunnable implements Runnable {

    final ScreenOff screenOff;
    final DevicePolicyManager devicePolicyManager;

    FirstLockRunnable(ScreenOff screenOff, DevicePolicyManager devicePolicyManager) {
        this.screenOff = screenOff;
        this.devicePolicyManager = devicePolicyManager;
    }

    @Override
    public void run() {

        devicePolicyManager.lockNow();
        Log.d("ProximityScreenOff", "First Handler");
        screenOff.finish();
    }
}
