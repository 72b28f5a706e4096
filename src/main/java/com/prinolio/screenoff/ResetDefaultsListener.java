/*
 * Restores the sensor settings to defaults whenever its preference changes: open threshold "1.0",
 * covered threshold "0.0" and sensor choice "1". Both the on-screen widgets and the
 * "ProximityScreenOff" preferences file are updated, and a toast confirms it; newValue is not
 * read, so any change triggers the reset.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Toast;

class ResetDefaultsListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;
    final EditTextPreference sensorOpenPreference;
    final EditTextPreference sensorCoveredPreference;
    final ListPreference sensorToUsePreference;

    ResetDefaultsListener(Preferences preferences, EditTextPreference sensorOpenPreference, EditTextPreference sensorCoveredPreference, ListPreference sensorToUsePreference) {
        this.preferences = preferences;
        this.sensorOpenPreference = sensorOpenPreference;
        this.sensorCoveredPreference = sensorCoveredPreference;
        this.sensorToUsePreference = sensorToUsePreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Updating the widgets as well keeps the displayed values matching the file without
        // reloading the screen.
        sensorOpenPreference.setText("1.0");
        sensorCoveredPreference.setText("0.0");
        sensorToUsePreference.setValue("1");
        Toast.makeText(preferences.getApplicationContext(), "All values set to default", Toast.LENGTH_LONG).show();
        // Getting Shared Preference object
        SharedPreferences settings = preferences.getSharedPreferences("ProximityScreenOff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;


        // Setting Data
        editor = settings.edit();
        // Stored as strings, the same form SensorOpenChangeListener uses for sensorOpen.
        editor.putString("sensorOpen", "1.0");
        editor.putString("sensorCovered", "0.0");
        editor.putString("sensorToUse", "1");

        // Commiting Data
        editor.commit();
        return true;

    }
}
