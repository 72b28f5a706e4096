/*
 * Writes the override-screen-on checkbox to the "overrideScreenOnByOthers" flag in the
 * "ProximityScreenOff" preferences file.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class OverrideScreenOnListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    OverrideScreenOnListener(Preferences preferences) {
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
        // ScreenStateReceiver reads this key with a default of false: when set, a screen-on with
        // the sensor covered is turned back off, during calls too, and screen-off events return
        // early.
        editor.putBoolean("overrideScreenOnByOthers", checked);

        // Commiting Data
        editor.commit();
        return true;

    }
}
