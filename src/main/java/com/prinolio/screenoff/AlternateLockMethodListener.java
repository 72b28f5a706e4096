/*
 * Copies the alternate-lock-method checkbox into the "alternateLockScreenMethod" flag of the
 * "ProximityScreenOff" preferences file each time it is toggled.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class AlternateLockMethodListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    AlternateLockMethodListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        CheckBoxPreference checkBox = (CheckBoxPreference) preference;
        Boolean checked = (Boolean) newValue;
        // The box is set by hand before the write, so its visible state matches the value being
        // stored.
        checkBox.setChecked(checked);

        // Getting Shared Preference object
        SharedPreferences settings = preferences.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        // Setting Data
        editor = settings.edit();
        // commit() below writes synchronously, so the flag is in the file before true is returned.
        editor.putBoolean("alternateLockScreenMethod", checked);

        // Commiting Data
        editor.commit();
        return true;

    }
}
