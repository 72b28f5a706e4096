package com.prinolio.screenoff;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import org.junit.Test;

/**
 * The app's start, no test: does the host's part (a phone with a proximity sensor starts the
 * launcher Preferences as Android would, then the service that it asked for) and prints the
 * settings screen and whether the service is monitoring.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        SensorMonitor sensorMonitor = startSensorMonitor();
        System.out.println(preferences.getTitle());
        print(preferences.getPreferenceScreen(), "");
        System.out.println("SensorMonitor monitoring: " + sensorMonitor.sensorRegistered);
    }

    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            Object value = preference.getIntent();
            if (preference instanceof CheckBoxPreference) {
                value = ((CheckBoxPreference) preference).isChecked();
            } else if (preference instanceof EditTextPreference) {
                value = ((EditTextPreference) preference).getText();
            } else if (preference instanceof ListPreference) {
                value = ((ListPreference) preference).getEntry();
            }
            System.out.println(indent + preference.getTitle() + (value == null ? "" : ": " + value));
            if (preference instanceof PreferenceGroup) {
                print((PreferenceGroup) preference, indent + "  ");
            }
        }
    }
}
