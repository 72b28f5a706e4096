/*
 * Writes the lock-on-screen-on checkbox to the "lockOnScreenOn" flag in the "ProximityScreenOff"
 * preferences file.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class LockOnScreenOnListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    LockOnScreenOnListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        CheckBoxPreference checkBox = (CheckBoxPreference) preference;
        Boolean checked = (Boolean) newValue;
        checkBox.setChecked(checked);

        // Getting Shared Preference object
        SharedPreferences settings = preferences.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        // Setting Data
        editor = settings.edit();
        // PhoneCallListener and WakeLockThread read this key with a default of true; when it is
        // false, WakeLockThread dismisses a showing keyguard instead of re-enabling it.
        editor.putBoolean("lockOnScreenOn", checked);

        // Commiting Data
        editor.commit();
        return true;

    }
}
