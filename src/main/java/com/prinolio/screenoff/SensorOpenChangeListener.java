/*
 * Stores the threshold typed into the open-sensor field as the "sensorOpen" string in the
 * "ProximityScreenOff" preferences and shows it in that field.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.Preference;

class SensorOpenChangeListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;

    SensorOpenChangeListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        EditTextPreference sensorOpenPreference = (EditTextPreference) preference;
        sensorOpenPreference.setText((String) newValue);

        // Getting Shared Preference object
        SharedPreferences settings = preferences.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        // Setting Data
        editor = settings.edit();
        // Kept as the entered string; ResetDefaultsListener writes "1.0" under the same key when
        // defaults are restored.
        editor.putString("sensorOpen", (String) newValue);

        // Commiting Data
        editor.commit();
        return true;

    }
}
