package com.prinolio.screenoff;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin whose force-lock policy lets ScreenOff call DevicePolicyManager.lockNow().
 */
public class MyAdmin extends DeviceAdminReceiver {
}
