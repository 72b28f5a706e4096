/*
 * Keeps the accidental-lock and long-press-lock checkboxes opposite to each other. When the
 * accidental-lock box changes, the long-press box is set to the inverse, and both flags are
 * committed together to the "ProximityScreenOff" preferences file.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class AccidentalLockListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;
    final CheckBoxPreference longPressLockPreference;

    AccidentalLockListener(Preferences preferences, CheckBoxPreference longPressLockPreference) {
        this.preferences = preferences;
        this.longPressLockPreference = longPressLockPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        CheckBoxPreference checkBox = (CheckBoxPreference) preference;
        Boolean checked = (Boolean) newValue;
        checkBox.setChecked(checked);
        // Example: checking this box unchecks long-press lock, and unchecking it checks long-press
        // lock, so exactly one of the two stays on.
        longPressLockPreference.setChecked(!checked);

        // Getting Shared Preference object
        SharedPreferences settings = preferences.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        // Setting Data
        editor = settings.edit();
        editor.putBoolean("disableAccidentalLock", checked);
        editor.putBoolean("enableLongPressLock", !checked);

        // Commiting Data
        editor.commit();
        return true;

    }
}
