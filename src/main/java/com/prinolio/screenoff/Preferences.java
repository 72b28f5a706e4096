/*
 * Builds the settings screen from the preferences XML over the shared "ProximityScreenOff" file,
 * gives most keys a change listener, and asks for SensorMonitor to run. Some listeners get other
 * preferences so that they can change them too. The service itself reads the same file when it
 * starts and on each sensor reading.
 */
package com.prinolio.screenoff;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

/**
 * The settings screen and the app's launcher; its preferences persist into the same
 * "ProximityScreenOff" file as the listeners write, and it starts SensorMonitor.
 */
public class Preferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name has to be set before the XML is inflated, so that the inflated preferences
        // read and write this file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("ProximityScreenOff");
        addPreferencesFromResource(R.xml.preferences);

        // These three are looked up once because each has its own listener and is also handed to
        // another key's listener.
        CheckBoxPreference disableInCallPreference = (CheckBoxPreference) findPreference("disableInCall");
        CheckBoxPreference enableInCallPreference = (CheckBoxPreference) findPreference("enableInCall");
        EditTextPreference sensorOpenPreference = (EditTextPreference) findPreference("sensorOpen");

        // PreferencesTest shows the pairing: ticking disableAccidentalLock unticks
        // enableLongPressLock, and unticking it ticks that box again.
        findPreference("disableAccidentalLock").setOnPreferenceChangeListener(
                new AccidentalLockListener(this, (CheckBoxPreference) findPreference("enableLongPressLock")));
        findPreference("alternateLockScreenMethod").setOnPreferenceChangeListener(new AlternateLockMethodListener(this));
        findPreference("isDeviceAdmin").setOnPreferenceChangeListener(new DeviceAdminListener(this));
        // Each in-call listener holds the other checkbox, so ticking one unticks the other;
        // unticking one leaves the other as it is.
        disableInCallPreference.setOnPreferenceChangeListener(new DisableInCallListener(this, enableInCallPreference));
        enableInCallPreference.setOnPreferenceChangeListener(new EnableInCallListener(this, disableInCallPreference));
        findPreference("disableInLandscape").setOnPreferenceChangeListener(new DisableInLandscapeListener(this));
        findPreference("disableNotification").setOnPreferenceChangeListener(new DisableNotificationListener(this));
        findPreference("lockOnScreenOn").setOnPreferenceChangeListener(new LockOnScreenOnListener(this));
        findPreference("overrideScreenOnByOthers").setOnPreferenceChangeListener(new OverrideScreenOnListener(this));
        // The reset listener gets the three sensor preferences so that it can restore "1.0", "0.0"
        // and "1" in the widgets as well as in the file.
        findPreference("resetDefaults").setOnPreferenceChangeListener(new ResetDefaultsListener(this, sensorOpenPreference,
                (EditTextPreference) findPreference("sensorCovered"), (ListPreference) findPreference("sensorToUse")));
        sensorOpenPreference.setOnPreferenceChangeListener(new SensorOpenChangeListener(this));

        // This runs on every creation of the screen; SensorMonitor.onStartCommand checks
        // sensorRegistered, so a repeated start does not register the sensor twice.
        startService(new Intent(this, SensorMonitor.class));
    }
}
