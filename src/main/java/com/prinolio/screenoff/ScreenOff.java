/*
 * Locks the device from a short-lived activity, which SensorMonitor starts with a new-task flag.
 * Without an active MyAdmin it shows a toast and finishes. Otherwise the
 * "alternateLockScreenMethod" setting chooses between a runnable posted at once and one posted 500
 * ms later.
 */
package com.prinolio.screenoff;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

/**
 * Black full-screen activity that locks the device through MyAdmin and finishes; without an active
 * admin it says so and finishes without locking.
 */
public class ScreenOff extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The component must be the same MyAdmin receiver that the user activated; any other
        // component counts as inactive.
        if (!devicePolicyManager.isAdminActive(new ComponentName(this, MyAdmin.class))) {
            Toast.makeText(this, "Device admin is not active: tick Device admin in the settings", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The handler is bound to the main looper, so neither runnable runs until onCreate has
        // returned.
        Handler handler = new Handler();
        if (getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE).getBoolean("alternateLockScreenMethod", false)) {
            // SensorMonitorTest shows the delay: right after idling the device is still unlocked,
            // and it is locked once 1000 ms have passed.
            handler.postDelayed(new SecondLockRunnable(this, devicePolicyManager), 500);
        } else {
            // Posting rather than calling directly lets the activity finish its creation before
            // the lock runs.
            handler.post(new FirstLockRunnable(this, devicePolicyManager));
        }
    }
}
