package com.prinolio.screenoff;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorBuilder;

/**
 * The app's start, no test: does the host's part (starts the launcher Preferences as Android would,
 * then the service that it asked for) and prints the settings screen and the service's state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The phone's proximity sensor.
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(SensorBuilder.newBuilder().setType(Sensor.TYPE_PROXIMITY).setName("Proximity").build());
        Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().visible().get();
        Intent service = shadowOf(preferences).getNextStartedService();
        SensorMonitor sensorMonitor = Robolectric.buildService(SensorMonitor.class, service).create().startCommand(0, 1).get();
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
