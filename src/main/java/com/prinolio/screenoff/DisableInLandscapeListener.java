/*
 * Writes the disable-in-landscape checkbox to the "disableInLandscape" flag in the
 * "ProximityScreenOff" preferences, which SensorMonitorHandler checks before turning the screen
 * off.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class DisableInLandscapeListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    DisableInLandscapeListener(Preferences preferences) {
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
        // SensorMonitorHandler reads this key with a default of true, so screen-off stays
        // portrait-only until the box is cleared.
        editor.putBoolean("disableInLandscape", checked);

        // Commiting Data
        editor.commit();
        return true;

    }
}
