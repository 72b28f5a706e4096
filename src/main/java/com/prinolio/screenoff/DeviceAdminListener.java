/*
 * Turns the device-administrator checkbox into a real grant or removal of admin rights for the
 * MyAdmin component, then records the choice as "isDeviceAdmin" in the "ProximityScreenOff"
 * preferences. Turning it on opens the system activation screen only when the component is not yet
 * active; turning it off removes the component only when it is active. The stored flag follows the
 * checkbox, not the outcome of the system screen.
 */
package com.prinolio.screenoff;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class DeviceAdminListener implements Preference.OnPreferenceChangeListener{

    final Preferences preferences;

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        CheckBoxPreference checkBox = (CheckBoxPreference) preference;
        boolean isDeviceAdmin = (Boolean) newValue;
        checkBox.setChecked(isDeviceAdmin);

        if (isDeviceAdmin) {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) preferences.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName deviceAdmin = new ComponentName(preferences, MyAdmin.class);
            // When admin rights are already active the prompt is skipped, so re-checking the box
            // does not ask the user again.
            if (!devicePolicyManager.isAdminActive(deviceAdmin)) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "This app needs the Device Administrator permission to switch off and Lock the screen. Please select Activate this Device Administrator to grant access");
                // The activation screen runs as a separate activity; this method does not wait for
                // the user's answer before storing the flag below.
                preferences.startActivityForResult(intent, 1);
            }

        } else {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) preferences.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName deviceAdmin = new ComponentName(preferences, MyAdmin.class);
            if (devicePolicyManager.isAdminActive(deviceAdmin)) {
                devicePolicyManager.removeActiveAdmin(deviceAdmin);
            }
        }
        // Getting Shared Preference object
        SharedPreferences settings = preferences.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        // Setting Data
        editor = settings.edit();
        editor.putBoolean("isDeviceAdmin", isDeviceAdmin);


        // Commiting Data
        editor.commit();


        return true;

    }

    DeviceAdminListener(Preferences preferences) {
        this.preferences = preferences;
    }
}
