/*
 * Stores the disable-in-call checkbox and keeps it exclusive with the enable-in-call box: checking
 * this one clears the other, both on screen and in the "ProximityScreenOff" preferences.
 */
package com.prinolio.screenoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class DisableInCallListener implements Preference.OnPreferenceChangeListener {

    final Preferences preferences;
    final CheckBoxPreference enableInCallPreference;

    DisableInCallListener(Preferences preferences, CheckBoxPreference enableInCallPreference) {
        this.preferences = preferences;
        this.enableInCallPreference = enableInCallPreference;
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
        // Only checking forces exclusivity; unchecking leaves the enable-in-call box untouched, so
        // both may be off, but this change never leaves both on.
        if (checked) {
            if (enableInCallPreference.isChecked()) {
                enableInCallPreference.setChecked(false);
                // Staged on the same editor, so both flags land in one commit.
                editor.putBoolean("enableInCall", false);
            }

        }
        editor.putBoolean("disableInCall", checked);


        // Commiting Data
        editor.commit();
        return true;

    }
}
